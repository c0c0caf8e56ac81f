/*
 * Hosts an embedded SeekBarPreference2 view as the dialog's extra content and stores the chosen
 * position as an int in shared preferences. savedPosition is the committed value. position is the
 * value to show when a dialog is recreated. persistDialogResult keeps or resets both. The
 * constructor builds and wires the view, then applies styled attributes such as summaries, maximum
 * and custom value lists. Saved instance state carries both positions and reopens the dialog if it
 * was showing.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.customview.view.AbsSavedState;

import com.drabedex.preference.PreferenceIds;
import com.drabedex.preference.PreferenceLayouts;
import com.drabedex.preference.PreferenceStyleables;

import app.seekbar.DecrementClickListener;
import app.seekbar.DecrementStartListener;
import app.seekbar.DecrementStopListener;
import app.seekbar.IncrementClickListener;
import app.seekbar.IncrementStartListener;
import app.seekbar.IncrementStopListener;
import app.seekbar.SeekBarPreference2;

import app.ui.ClickCallbacks;

public class SeekBarPreference extends DialogPreference implements ClickCallbacks {
    public final SeekBarPreference2 seekBar;
    /**
     * position and savedPosition are kept equal after commits and setters; they only differ while
     * a dialog is being restored.
     */
    public int position, savedPosition;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults before attributes are read: progress 0, max 100, 100 ms repeat delay for the
        // plus and minus buttons, and empty summaries.
        SeekBarPreference2 view = new SeekBarPreference2(context, attrs);
        view.progress = 0;
        view.maxValue = 100;
        view.singleValueSummary = "";
        view.multipleValuesSummary = "";
        view.incrementDelay = 100;
        view.decrementDelay = 100;
        view.incrementRepeater = new SeekBarPreference2.IncrementRepeater(view);
        view.decrementRepeater = new SeekBarPreference2.DecrementRepeater(view);
        ((LayoutInflater) context.getSystemService("layout_inflater"))
                .inflate(PreferenceLayouts.preference_control_seekbar, view, true);
        view.handler = new Handler();
        view.seekBarView = view.findViewById(PreferenceIds.cx_seekBarPreference_seekbar);
        view.seekBarView.setOnSeekBarChangeListener(view);
        view.valueText = view.findViewById(PreferenceIds.cx_seekBarPreference_value);
        view.minValueText = view.findViewById(PreferenceIds.cx_seekBarPreference_minValue);
        view.maxValueText = view.findViewById(PreferenceIds.cx_seekBarPreference_maxValue);

        // Add button: click, long click to repeat, touch to stop repeating
        view.addButton = view.findViewById(PreferenceIds.cx_seekBarPreference_btnAdd);
        view.addButton.setOnClickListener(new IncrementClickListener(view));
        view.addButton.setOnLongClickListener(new IncrementStartListener(view));
        view.addButton.setOnTouchListener(new IncrementStopListener(view));

        // Subtract button: click, long click to repeat, touch to stop repeating
        view.subtractButton = view.findViewById(PreferenceIds.cx_seekBarPreference_btnSubtract);
        view.subtractButton.setOnClickListener(new DecrementClickListener(view));
        view.subtractButton.setOnLongClickListener(new DecrementStartListener(view));
        view.subtractButton.setOnTouchListener(new DecrementStopListener(view));

        view.addSummaryToZeroValue = true;
        view.zeroBased = true;
        view.showMinMax = true;
        seekBar = view;
        TypedArray attr = context.obtainStyledAttributes(attrs, PreferenceStyleables.SeekBar);

        // Single value summary
        String singleValueSummary = attr.getString(PreferenceStyleables.SeekBar_singleValueSummary);
        if (singleValueSummary != null)
            seekBar.setSingleValueSummary(singleValueSummary);

        // Multiple values summary
        String multipleValuesSummary = attr.getString(PreferenceStyleables.SeekBar_multipleValuesSummary);
        if (multipleValuesSummary != null)
            seekBar.setMultipleValuesSummary(multipleValuesSummary);

        // Values summary
        String valuesSummary = attr.getString(PreferenceStyleables.SeekBar_valuesSummary);
        if (valuesSummary != null)
            seekBar.setValuesSummary(valuesSummary);

        // Max value
        int maxValue = attr.getInt(PreferenceStyleables.SeekBar_maxValue, -1);
        if (maxValue != -1)
            seekBar.setMaxValue(maxValue);

        CharSequence[] values = attr.getTextArray(PreferenceStyleables.SeekBar_values);
        CharSequence[] displayValues = attr.getTextArray(PreferenceStyleables.SeekBar_summaries);
        seekBar.hasCustomValues = false;
        // Custom values are used only when both arrays exist, are non-empty and have equal length.
        // The maximum then becomes the last index; for example, five values give positions 0 to 4.
        if (values != null && displayValues != null && values.length != 0 && displayValues.length != 0 && values.length == displayValues.length) {
            seekBar.values = values;
            seekBar.summaries = displayValues;
            seekBar.hasCustomValues = true;
            seekBar.maxValue = values.length - 1;
        }

        // The initial summary is built from the current position, after custom values and the
        // maximum have been applied.
        setSummary(seekBar.formatSummary(getPosition()));
        attr.recycle();

        setAdditionalView(seekBar);
        setDialogBuildListener(this);
    }

    @Override
    public final void onCloseClick(View view) {
    }

    @Override
    public final void onQuitClick(View view) {
        // Only a restored dialog uses position; a freshly opened one starts from the committed
        // savedPosition, dropping any earlier cancelled moves.
        if (restoringDialog) {
            // Restore position that was saved before
            seekBar.setPosition(position);
        } else {
            // No position has been saved, reset to saved
            seekBar.setPosition(savedPosition);
        }
        seekBar.valueText.setText(seekBar.formatSummary(seekBar.getPosition()));
        if (seekBar.showMinMax) {
            // Range labels follow the base. With max 9, zero-based shows 0 and 9, otherwise 1 and
            // 10.
            if (seekBar.zeroBased) {
                seekBar.minValueText.setText(seekBar.formatSummary(0));
                seekBar.maxValueText.setText(seekBar.formatSummary(seekBar.maxValue));
            } else {
                seekBar.minValueText.setText(seekBar.formatSummary(1));
                seekBar.maxValueText.setText(seekBar.formatSummary(seekBar.maxValue + 1));
            }
        } else {
            seekBar.minValueText.setVisibility(View.INVISIBLE);
            seekBar.maxValueText.setVisibility(View.INVISIBLE);
        }
        // Changing the max may move the progress, so keep the current one
        int progress = seekBar.progress;
        int max = seekBar.seekBarView.getMax();
        int maxValue = seekBar.maxValue;
        if (max != maxValue)
            seekBar.seekBarView.setMax(maxValue);
        // Both the view's progress field and the widget are set back to the value read before the
        // max change.
        seekBar.progress = progress;
        seekBar.seekBarView.setProgress(progress);
        seekBar.seekBarView.refreshDrawableState();
    }

    public int getPosition() {
        return seekBar.getPosition();
    }

    public String getPositionValue() {
        return seekBar.getPositionValue();
    }

    public SeekBarPreference2 getSeekBar() {
        return seekBar;
    }

    public String getSummaryText() {
        return seekBar.formatSummary(getPosition());
    }

    @Override
    public final void persistDialogResult(boolean result) {
        if (result) {
            // Both fields take the view's position so a later restore or cancel returns to this
            // committed value.
            savedPosition = position = getPosition();
            persistPosition(seekBar.getPosition());

            setSummary(seekBar.formatSummary(seekBar.getPosition()));

            if (changeListener != null)
                changeListener.onSharedPreferenceChanged(preferences, key);
        } else
            position = savedPosition;
    }

    public final void persistPosition(int position) {
        if (validateKey())
            preferences
                .edit()
                .putInt(getKey(), position)
                .apply();
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        Parcelable superState = savedState.getSuperState();
        super.onRestoreInstanceState(superState);

        savedPosition = savedState.savedPosition;
        position = savedState.position;

        setSummary(seekBar.formatSummary(savedPosition));

        // Dialog showing
        if (superState != null && superState.getClass().equals(DialogPreference.SavedState.class)) {
            DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState) superState;

            if (dialogSavedState != null && dialogSavedState.isDialogShowing) {
                restoringDialog = true;
                customDialog.show(dialogSavedState.dialogState);
            }
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);

        savedState.savedPosition = savedPosition;

        // position is only recorded while the dialog is showing; otherwise it is parcelled as 0.
        if (customDialog.isShowing())
            savedState.position = seekBar.getPosition();

        return savedState;
    }

    /**
     * Parcel layout: savedPosition, position and savedValue as ints, then three flags as 1 or 0
     * ints. The reading constructor consumes them in the same order.
     */
    public static class SavedState extends AbsSavedState {
        public int savedPosition, position;
        public int savedValue;

        public boolean wrapAround, showRange, keepAbove;

        @TargetApi(24)
        public SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);

            savedPosition = in.readInt();
            position = in.readInt();
            savedValue = in.readInt();

            wrapAround = in.readInt() == 1;
            showRange = in.readInt() == 1;
            keepAbove = in.readInt() == 1;
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(savedPosition);
            out.writeInt(position);
            out.writeInt(savedValue);

            out.writeInt(wrapAround ? 1 : 0);
            out.writeInt(showRange ? 1 : 0);
            out.writeInt(keepAbove ? 1 : 0);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
            @Override
            public final SavedState createFromParcel(Parcel source) {
                return new SavedState(source, SavedState.class.getClassLoader());
            }

            @Override
            public final SavedState createFromParcel(Parcel source, ClassLoader loader) {
                // The loader argument is not used; this class's own loader is passed instead.
                return new SavedState(source, SavedState.class.getClassLoader());
            }

            @Override
            public final SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public void setAddSummaryToZeroValue(boolean addSummaryToZeroValue) {
        seekBar.setAddSummaryToZeroValue(addSummaryToZeroValue);
        // Each summary setter reformats the current summary right away so the new wording is
        // visible without a dialog round trip.
        setSummary(seekBar.formatSummary(getPosition()));
    }

    public void setMaxValue(int value) {
        // Unlike the summary setters, this leaves the current summary text as it was.
        if (seekBar != null)
            seekBar.setMaxValue(value);
    }

    public void setMultipleValuesSummary(String multipleValuesSummary) {
        seekBar.setMultipleValuesSummary(multipleValuesSummary);
        setSummary(seekBar.formatSummary(getPosition()));
    }

    public void setPosition(int position) {
        if (seekBar != null) {
            seekBar.setPosition(position);
            // Both fields read the position back from the view after setting it, so they hold
            // whatever the view ends up with, and that value is persisted and summarised.
            savedPosition = this.position = seekBar.getPosition();
        } else {
            this.position = position;
            savedPosition = position;
        }
        persistPosition(getPosition());
        setSummary(seekBar.formatSummary(getPosition()));
    }

    public void setPositionValue(int value) {
        // The int is converted to text and handled by the String overload.
        setPositionValue(Integer.toString(value));
    }

    public void setPositionValue(String value) {
        // The view maps the value to a position. Both stored positions, the saved preference and
        // the summary then follow that position.
        seekBar.setPositionValue(value);

        savedPosition = this.position = seekBar.getPosition();

        persistPosition(getPosition());
        setSummary(seekBar.formatSummary(getPosition()));
    }

    public void setSingleValueSummary(String singleValueSummary) {
        seekBar.setSingleValueSummary(singleValueSummary);
        setSummary(seekBar.formatSummary(getPosition()));
    }

    public void setValuesSummary(String valuesSummary) {
        seekBar.setValuesSummary(valuesSummary);
        setSummary(seekBar.formatSummary(getPosition()));
    }
}
