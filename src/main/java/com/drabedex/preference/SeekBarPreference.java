/*
 * Builds a SeekBarControl, a seek bar with add and subtract buttons and value and bound labels,
 * hands it to setAdditionalView, and stores the chosen position as an int in shared preferences.
 * committedPosition is the last accepted position and dialogPosition the one an open dialog
 * showed; setPosition, setPositionValue and a positive dialog result set both and persist, while a
 * negative result drops dialogPosition back to committedPosition. The constructor wires the
 * control from XML attributes and can switch it to a fixed list of values and summaries. Saved
 * state keeps both positions so a dialog that was open reopens at its uncommitted position.
 */
package com.drabedex.preference;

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

import k6.AddClickListener;
import k6.AddLongClickListener;
import k6.AddTouchListener;
import k6.SeekBarControl;
import k6.SubtractClickListener;
import k6.SubtractLongClickListener;
import k6.SubtractTouchListener;
import v8.DialogBuildListener;

public class SeekBarPreference extends com.drabedex.preference.v3.DialogPreference implements DialogBuildListener
{
    /**
     * Last accepted position; the restored summary and ordinary dialog opens use it.
     */
    public int committedPosition;
    /**
     * Position an open dialog showed; bindDialogView uses it only when reopening after a restore.
     */
    public int dialogPosition;
    public final SeekBarControl seekBar;


    public void setPositionValue(String value)
    {
        seekBar.setPositionValue(value);
        // Both positions are read back from the control, so they hold whatever position it settled
        // on for the given string.
        dialogPosition = committedPosition = this.seekBar.getPosition();

        persistPosition(getPosition());
        setSummary(seekBar.getSummaryForPosition(getPosition()));
    }


    public void setPositionValue(int value)
    {
        setPositionValue(Integer.toString(value));
    }


    public SeekBarPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        seekBar = new SeekBarControl(context, attrs);
        // Defaults give positions 0 to 100 until attributes below change them.
        seekBar.progress = 0;
        seekBar.maxPosition = 100;
        seekBar.singleValueSummary = "";
        seekBar.multipleValuesSummary = "";
        seekBar.maxValue = 100;
        seekBar.defaultMaxValue = 100;
        seekBar.incrementTask = new SeekBarControl.IncrementTask(seekBar);
        seekBar.decrementTask = new SeekBarControl.DecrementTask(seekBar);
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(ResourceLayouts.preference_control_seekbar, seekBar, true);
        seekBar.handler = new Handler();

        seekBar.seekBarView = seekBar.findViewById(ResourceIds.cx_seekBarPreference_seekbar);
        // The control is its own seek bar listener, so bar movements update it directly.
        seekBar.seekBarView.setOnSeekBarChangeListener(seekBar);
        seekBar.valueText = seekBar.findViewById(ResourceIds.cx_seekBarPreference_value);
        seekBar.minValueText = seekBar.findViewById(ResourceIds.cx_seekBarPreference_minValue);
        seekBar.maxValueText = seekBar.findViewById(ResourceIds.cx_seekBarPreference_maxValue);

        seekBar.addButton = seekBar.findViewById(ResourceIds.cx_seekBarPreference_btnAdd);
        seekBar.addButton.setOnClickListener(new AddClickListener(seekBar));
        seekBar.addButton.setOnLongClickListener(new AddLongClickListener(seekBar));
        seekBar.addButton.setOnTouchListener(new AddTouchListener(seekBar));

        seekBar.subtractButton = seekBar.findViewById(ResourceIds.cx_seekBarPreference_btnSubtract);
        seekBar.subtractButton.setOnClickListener(new SubtractClickListener(seekBar));
        seekBar.subtractButton.setOnLongClickListener(new SubtractLongClickListener(seekBar));
        seekBar.subtractButton.setOnTouchListener(new SubtractTouchListener(seekBar));

        seekBar.addSummaryToZeroValue = true;
        seekBar.startsAtZero = true;
        seekBar.showBounds = true;

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SeekBar);
                      /* Position value */

        final String positionValue = a.getString(StyleableAttrs.SeekBar_singleValueSummary);
        if(positionValue != null)
            seekBar.setSingleValueSummary(positionValue);

                        /* Multiple value */

        final String multipleValue = a.getString(StyleableAttrs.SeekBar_multipleValuesSummary);
        if(multipleValue != null)
            seekBar.setMultipleValuesSummary(multipleValue);

                       /* Summary list */

        final String valuesList = a.getString(StyleableAttrs.SeekBar_valuesSummary);
        if(valuesList != null)
            seekBar.setValuesSummary(valuesList);


        // -1 marks the attribute as absent, so a max value of -1 cannot be set this way.
        final int maxValue = a.getInt(StyleableAttrs.SeekBar_maxValue, -1);
        if(maxValue != -1)
            seekBar.setMaxValue(maxValue);


        CharSequence[] processValues;
        CharSequence[] processSummaries;

        processValues    = a.getTextArray(StyleableAttrs.SeekBar_values);
        processSummaries = a.getTextArray(StyleableAttrs.SeekBar_summaries);


        seekBar.useValueList = false;
        // List mode only when both arrays exist, are non-empty and have equal length; positions
        // then index the arrays, e.g. three values give maxPosition 2.
        if(processValues != null && processSummaries != null)
        {
            if(processValues.length != 0 && processSummaries.length != 0)
            {
                if(processValues.length == processSummaries.length)
                {
                    seekBar.values = processValues;
                    seekBar.summaries = processSummaries;
                    seekBar.useValueList = true;
                    seekBar.maxPosition = processValues.length - 1;
                }
            }
        }

        setSummary(seekBar.getSummaryForPosition(getPosition()));

        a.recycle();
        setAdditionalView(seekBar);
        setDialogBuildListener(this);
    }

    @Override
    public final void onBuildDialog(View view)
    {

    }

    @Override
    public final void bindDialogView(View view)
    {
        // After a restore with an open dialog the uncommitted position is shown, otherwise the
        // committed one.
        if(showDialogOnRestore)
            seekBar.setPosition(dialogPosition);
        else
            seekBar.setPosition(committedPosition);

        seekBar.valueText.setText(seekBar.getSummaryForPosition(seekBar.getPosition()));
        if(seekBar.showBounds)
        {
            // With startsAtZero the bound labels use positions 0 and maxPosition, otherwise 1 and
            // maxPosition + 1; with maxPosition 100 that is positions 1 and 101.
            if(seekBar.startsAtZero)
            {
                seekBar.minValueText.setText(seekBar.getSummaryForPosition(0));
                seekBar.maxValueText.setText(seekBar.getSummaryForPosition(seekBar.maxPosition));
            }
            else
            {
                seekBar.minValueText.setText(seekBar.getSummaryForPosition(1));
                seekBar.maxValueText.setText(seekBar.getSummaryForPosition(seekBar.maxPosition + 1));
            }
        }
        else
        {
            seekBar.minValueText.setVisibility(View.INVISIBLE);
            seekBar.maxValueText.setVisibility(View.INVISIBLE);
        }

        // Keep the stored progress across a change of the bar's maximum
        int progress = seekBar.progress;
        int currentMax = seekBar.seekBarView.getMax();
        int maxPosition = seekBar.maxPosition;
        if(currentMax != maxPosition)
            seekBar.seekBarView.setMax(maxPosition);
        // Writes back the value captured before setMax, in case setMax lowered the progress
        // through the listener, which is the control itself.
        seekBar.progress = progress;
        seekBar.seekBarView.setProgress(progress);
        seekBar.seekBarView.refreshDrawableState();
    }


    public int getPosition()
    {
        return seekBar.getPosition();
    }


    public String getPositionValue()
    {
        return seekBar.getPositionValue();
    }


    public SeekBarControl getSeekBar()
    {
        return seekBar;
    }


    public String getSummaryText()
    {
        return seekBar.getSummaryForPosition(getPosition());
    }


    @Override
    public final void persistDialogResult(boolean result)
    {
        if(result)
        {
            // The accepted position is read from the control, where the user moved it.
            dialogPosition = committedPosition = getPosition();

            persistPosition(seekBar.getPosition());
            setSummary(seekBar.getSummaryForPosition(seekBar.getPosition()));
            if(listener != null)
                listener.onSharedPreferenceChanged(sharedPreferences, key);
        }
        else
            dialogPosition = committedPosition;
    }


    public final void persistPosition(int newValue)
    {
        if(shouldPersist())
            sharedPreferences.edit()
                             .putInt(getKey(), newValue)
                             .apply();
    }


    @Override
    public final void onRestoreInstanceState(Parcelable state)
    {
        if(state == null || !state.getClass().equals(SavedState.class))
        {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        Parcelable superState = ss.getSuperState();
        super.onRestoreInstanceState(superState);

        committedPosition = ss.committedPosition;
        dialogPosition = ss.dialogPosition;

        // The summary follows the committed position, not the dialog one.
        setSummary(seekBar.getSummaryForPosition(committedPosition));


        if(superState != null && superState.getClass().equals(DialogPreference.SavedState.class))
        {
            DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState) superState;
            if(dialogSavedState != null && dialogSavedState.dialogShowing)
            {
                showDialogOnRestore = true;
                dialogHelper.restoreDialogState(dialogSavedState.dialogState);
            }
        }
    }


    @Override
    public final Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        SavedState myState = new SavedState(superState);
        myState.committedPosition = committedPosition;
        // dialogPosition is saved only while the dialog is visible; otherwise it keeps the int
        // default 0.
        if(dialogHelper.isDialogVisible())
            myState.dialogPosition = this.seekBar.getPosition();

        return myState;
    }


    public void setAddSummaryToZeroValue(boolean addSummaryToZeroValue)
    {
        seekBar.setAddSummaryToZeroValue(addSummaryToZeroValue);
        setSummary(seekBar.getSummaryForPosition(getPosition()));
    }


    public void setMaxValue(int value)
    {
        this.seekBar.setMaxValue(value);
    }


    public void setMultipleValuesSummary(String value)
    {
        this.seekBar.setMultipleValuesSummary(value);
        setSummary(seekBar.getSummaryForPosition(getPosition()));
    }


    public void setPosition(int value)
    {
        this.seekBar.setPosition(value);
        committedPosition = dialogPosition = this.seekBar.getPosition();

        persistPosition(getPosition());
        setSummary(seekBar.getSummaryForPosition(getPosition()));
    }


    public void setSingleValueSummary(String value)
    {
        this.seekBar.setSingleValueSummary(value);
        setSummary(seekBar.getSummaryForPosition(getPosition()));
    }


    public void setValuesSummary(String value)
    {
        this.seekBar.setValuesSummary(value);
        setSummary(seekBar.getSummaryForPosition(getPosition()));
    }


    /**
     * Parcel order is the super state, the two positions, maxValue, then the three flags written
     * as 1 or 0; the reading constructor must follow that order.
     */
    public static class SavedState extends AbsSavedState
    {
        public int     committedPosition;
        public int     dialogPosition;
        public int     maxValue;
        public boolean showBounds;
        public boolean startsAtZero;
        public boolean useValueList;


        @TargetApi(24)
        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);

            committedPosition = source.readInt();
            dialogPosition = source.readInt();
            maxValue = source.readInt();
            showBounds = source.readInt() == 1;
            startsAtZero = source.readInt() == 1;
            useValueList = source.readInt() == 1;
        }


        public SavedState(Parcelable superState)
        {
            super(superState);
        }


        @Override
        public final void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);

            dest.writeInt(committedPosition);
            dest.writeInt(dialogPosition);
            dest.writeInt(maxValue);
            dest.writeInt(showBounds ? 1 : 0);
            dest.writeInt(startsAtZero ? 1 : 0);
            dest.writeInt(useValueList ? 1 : 0);
        }


        /**
         * Both create methods use this class's own class loader.
         */
        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                return new SavedState(source, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
