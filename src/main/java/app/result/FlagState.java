/*
 * Mutable holder pairing an active flag with a count, plus a changed flag that starts false.
 */
package app.result;

public final class FlagState {

    public int     count;
    public boolean active;
    public boolean changed = false;

    public FlagState(boolean active, int count) {
        this.active = active;
        this.count  = count;
    }

    public FlagState() {}
}
