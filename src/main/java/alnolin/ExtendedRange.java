/*
 * Concrete Range subtype that adds nothing to the base fields.
 */
package alnolin;

public final class ExtendedRange extends Range
{
    public ExtendedRange() {
        super();
    }
    
    public ExtendedRange(final int n, final int n2) {
        super(n, n2);
    }
}
