/*
 * Integer start/end pair; valid is true only when built with explicit bounds.
 */
package alnolin;

public abstract class Range
{
    public final boolean valid;
    public int start;
    public int end;
    
    public Range() {
        this.valid = false;
    }
    
    public Range(final int start, final int end) {
        super();
        this.valid = true;
        this.start = start;
        this.end = end;
    }
}
