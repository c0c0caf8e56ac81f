/*
 * Packs boolean options into one long; hasFlag needs every mask bit set, and setFlag sets or
 * clears the mask's bits.
 */
package app.chime2;

public final class ChimeFlags
{
    public long bits;

    public final boolean hasFlag(long mask)
    {
        long current = bits;
        return (current & mask) == mask;
    }

    public final void setFlag(long mask, boolean flag)
    {
        if (flag)
        {
            bits |= mask;
            return;
        } else
        {
            bits &= ~mask;
            return;
        }
    }
}
