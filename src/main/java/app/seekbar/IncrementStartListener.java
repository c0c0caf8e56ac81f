/*
 * On long press, marks the owner as incrementing and posts its increment repeater to the owner's
 * handler. Returning false leaves the long click unconsumed.
 */
package app.seekbar;

import android.view.View;

public final class IncrementStartListener implements View.OnLongClickListener
{
    public final SeekBarPreference2 owner;

    public IncrementStartListener(final SeekBarPreference2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(final View p_v)
    {
        this.owner.incrementing = true;

        this.owner.handler.post(this.owner.incrementRepeater);

        return false;
    }
}
