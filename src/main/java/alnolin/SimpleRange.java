/*
 * Concrete Range subtype that adds nothing to the base fields.
 */
package alnolin;

public final class SimpleRange extends Range
{
    public SimpleRange() {
        super();
    }
    
    public SimpleRange(final int n, final int n2) {
        super(n, n2);
    }
}
