/*
 * A layout that keeps an integer progress in step with a seek bar and shows a formatted summary of
 * the current value. Progress changes come from the bar's callback, from setPosition and
 * setMaxValue, and from the step listeners and repeaters, which modify the public fields directly.
 * The constructor only calls super, so handler, seekBarView, valueText and both repeater fields
 * must be assigned before any listener or callback fires. Repeaters re-post themselves on the
 * handler at a shrinking interval until a stop listener removes them.
 */
package app.seekbar;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

public final class SeekBarPreference2 extends LinearLayout implements SeekBar.OnSeekBarChangeListener
{
    public String singleValueSummary, multipleValuesSummary;

    public boolean addSummaryToZeroValue, hasCustomValues, showMinMax, zeroBased;

    /**
     * progress is the 0-based bar position, and maxValue is its upper bound. The two delays are
     * the milliseconds between repeated steps.
     */
    public int progress, maxValue, incrementDelay, decrementDelay;

    public ImageView addButton, subtractButton;

    /**
     * With hasCustomValues, values is indexed by progress and summaries by position, so summaries
     * needs entries up to maxValue.
     */
    public CharSequence[] values, summaries;

    public Handler handler;

    public TextView minValueText, maxValueText, valueText;

    public boolean incrementing, decrementing;

    public IncrementRepeater incrementRepeater;

    public DecrementRepeater decrementRepeater;

    public AppCompatSeekBar seekBarView;

    public SeekBarPreference2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setMultipleValuesSummary(String multipleValuesSummary) {
        this.multipleValuesSummary = multipleValuesSummary;
    }

    /**
     * Does nothing unless custom values exist and the text is non-empty. The first matching entry
     * wins, capped at maxValue. Otherwise the text is parsed as an index. With values a, b, c and
     * maxValue 2: "b" gives 1, "1" gives 1 and "7" gives 2.
     */
    public final void setPositionValue(final String value)
    {
        if ((this.hasCustomValues) && (!TextUtils.isEmpty(value)))
        {
            for (int index = 0; index < this.values.length; ++index)
                if (this.values[index].equals(value))
                {
                    if (index <= this.maxValue)
                        this.setPosition(index);
                    else
                        this.setPosition(this.maxValue);

                    return;
                }

            // -1 marks a failed parse, so the text "-1" is also treated as unparsable and selects
            // maxValue.
            int dummy = -1;

            try
            {
                dummy = Integer.parseInt(value);
            }
            catch (Exception e) //NOSONAR
            {
            }

            if ((dummy != -1) && (dummy <= this.maxValue))
                this.setPosition(dummy);
            else
                this.setPosition(this.maxValue);
        }
    }

    /**
     * The number goes through its text, so a custom value spelled the same as the number is
     * matched first, and nothing happens without custom values.
     */
    public final void setPositionValue(final int p_value)
    {
        this.setPositionValue(Integer.toString(p_value));
    }

    public final void setAddSummaryToZeroValue(boolean b_value)
    {
        this.addSummaryToZeroValue = b_value;
    }

    /**
     * When zeroBased is false, values are 1-based: progress 4 gives position 5.
     */
    public final int getPosition()
    {
        if (!this.zeroBased) return this.progress + 1;

        return this.progress;
    }

    /**
     * Returns null without custom values; otherwise returns the entry at progress, not at the
     * 1-based position.
     */
    public final String getPositionValue()
    {
        if (!this.hasCustomValues) return null;

        return this.values[this.progress].toString();
    }

    /**
     * Values in 0..maxValue use summaries when custom values exist. Otherwise 0 gives "0", or "0 "
     * plus singleValueSummary if addSummaryToZero is set. 1 uses singleValueSummary, and anything
     * else uses multipleValuesSummary, so 5 gives "5 " plus that text.
     */
    public final String formatSummary(final int p_value)
    {
        if ((this.hasCustomValues) && (p_value >= 0) && (p_value <= this.maxValue)) return this.summaries[p_value].toString();

        return (0 == p_value) ? (this.addSummaryToZeroValue) ? p_value + " " + this.singleValueSummary : Integer.toString(p_value) : (1 == p_value) ? p_value + " " + this.singleValueSummary : p_value + " " + this.multipleValuesSummary;
    }

    /**
     * When zeroBased is false, progress 4 is formatted as 5.
     */
    public final String getSummaryText()
    {
        return this.formatSummary(this.getPosition());
    }

    public final void setMaxValue(final int p_value)
    {
        this.maxValue = p_value;

        if (this.seekBarView != null)
        {
            // setMax can clamp the bar and, if this is its listener, fire onProgressChanged, which
            // overwrites progress; it is saved and restored around the call, within the new maximum.
            final int selection = this.progress;

            if (this.seekBarView.getMax() != this.maxValue)
                this.seekBarView.setMax(this.maxValue);

            // For example, progress 8 with a new maximum of 5 becomes 5.
            this.progress = Math.min(selection, this.maxValue);

            this.seekBarView.setProgress(this.progress);

            this.seekBarView.refreshDrawableState();
        }
    }

    public final void setPosition(final int p_value)
    {
        // Set first so the value is kept even when no seek bar is attached.
        this.progress = p_value;

        if (this.seekBarView != null)
        {
            this.seekBarView.setMax(this.maxValue);

            this.seekBarView.setProgress(this.progress);

            // The bar notifies listeners only when its value changes. Dropping to 0 first makes
            // the final setProgress a change whenever p_value is non-zero.
            this.seekBarView.setProgress(0);

            this.seekBarView.setMax(this.maxValue);

            this.seekBarView.setProgress(this.progress);

            this.seekBarView.refreshDrawableState();

            // onProgressChanged, if it is the bar's listener, copies the clamped bar value into
            // progress during the calls above. Reassigning keeps p_value itself, so 12 with
            // maxValue 10 leaves the bar at 10 but progress at 12.
            this.progress = p_value;
        }
    }

    public final void setSingleValueSummary(String singleValueSummary)
    {
        this.singleValueSummary = singleValueSummary;
    }

    public final void setValuesSummary(String p_summary)
    {
        // Both texts become the same, so 1 and larger values share one suffix.
        this.multipleValuesSummary = this.singleValueSummary = p_summary;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar p_sb)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar p_sb)
    {
    }

    @Override
    public final void onProgressChanged(SeekBar p_sb, int dummy, boolean p_fromUser)
    {
        // Reads the bar rather than the argument. valueText must already be set.
        this.progress = p_sb.getProgress();

        this.valueText.setText(this.formatSummary(this.getPosition()));
    }

    /**
     * Each run raises progress by one and re-posts owner.incrementRepeater, so that field must
     * hold this instance. The delay is used before it shrinks by 2: 100, 98 and so on down to a
     * floor of 30. The chain stops at maxValue or when the stop listener removes it.
     */
    public static final class IncrementRepeater implements Runnable
    {
        public final SeekBarPreference2 owner;

        public IncrementRepeater(final SeekBarPreference2 owner)
        {
            this.owner = owner;
        }

        @Override
        public final void run()
        {
            if (this.owner.progress < this.owner.maxValue)
            {
                this.owner.seekBarView.setProgress(++this.owner.progress);
                this.owner.handler.postDelayed(this.owner.incrementRepeater, this.owner.incrementDelay);
                if (this.owner.incrementDelay > 30) this.owner.incrementDelay -= 2;
            }
        }
    }

    /**
     * Mirrors IncrementRepeater downward: it stops at 0, re-posts owner.decrementRepeater and
     * shrinks decrementDelay by 2 down to 30.
     */
    public static final class DecrementRepeater implements Runnable
    {
        public final SeekBarPreference2 owner;

        public DecrementRepeater(final SeekBarPreference2 owner)
        {
            this.owner = owner;
        }

        @Override
        public final void run()
        {
            if (this.owner.progress > 0)
            {
                this.owner.seekBarView.setProgress(--this.owner.progress);
                this.owner.handler.postDelayed(this.owner.decrementRepeater, this.owner.decrementDelay);
                if (this.owner.decrementDelay > 30) this.owner.decrementDelay -= 2;
            }
        }
    }
}
