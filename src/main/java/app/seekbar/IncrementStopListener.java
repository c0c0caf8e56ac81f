/*
 * On touch release or cancel, ends a repeat-increment run. If the owner is incrementing, it clears
 * the flag, removes the pending repeater from the handler and resets the delay to 100 ms, so the
 * next long press starts at the slow pace. It returns false, so the touch still reaches click
 * handling.
 */
package app.seekbar;

import android.view.MotionEvent;
import android.view.View;

public final class IncrementStopListener implements View.OnTouchListener
{
    public final SeekBarPreference2 owner;

    public IncrementStopListener(final SeekBarPreference2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View v_v, final MotionEvent p_me)
    {
        if ((p_me != null) && ((MotionEvent.ACTION_UP == p_me.getAction()) || (MotionEvent.ACTION_CANCEL == p_me.getAction())))
            if (this.owner.incrementing)
            {
                this.owner.incrementing = false;

                this.owner.handler.removeCallbacks(this.owner.incrementRepeater);

                this.owner.incrementDelay = 100;
            }

        return false;
    }
}
