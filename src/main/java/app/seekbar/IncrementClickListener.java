/*
 * On click, raises the owner's progress by one, stopping at maxValue, and pushes the new value to
 * its seek bar; the field is incremented before setProgress reads it.
 */
package app.seekbar;

import android.view.View;

public final class IncrementClickListener implements View.OnClickListener
{
    public final SeekBarPreference2 owner;

    public IncrementClickListener(final SeekBarPreference2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View p_v)
    {
        if (this.owner.progress < this.owner.maxValue) this.owner.seekBarView.setProgress(++this.owner.progress);
    }
}
