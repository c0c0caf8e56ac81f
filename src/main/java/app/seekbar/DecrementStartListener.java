/*
 * On long press, marks the owner as decrementing and posts its decrement repeater to the owner's
 * handler. Returning false leaves the long click unconsumed.
 */
package app.seekbar;

import android.view.View;

public final class DecrementStartListener implements View.OnLongClickListener
{
    public final SeekBarPreference2 owner;

    public DecrementStartListener(final SeekBarPreference2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(final View p_v)
    {
        this.owner.decrementing = true;

        this.owner.handler.post(this.owner.decrementRepeater);

        return false;
    }
}
