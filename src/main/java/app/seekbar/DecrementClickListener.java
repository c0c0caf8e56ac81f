/*
 * On click, lowers the owner's progress by one, stopping at 0, and pushes the new value to its
 * seek bar; the field is decremented before setProgress reads it.
 */
package app.seekbar;

import android.view.View;

public final class DecrementClickListener implements View.OnClickListener
{
    public final SeekBarPreference2 owner;

    public DecrementClickListener(final SeekBarPreference2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View p_v)
    {
        if (this.owner.progress > 0)
            this.owner.seekBarView.setProgress(--this.owner.progress);
    }
}
