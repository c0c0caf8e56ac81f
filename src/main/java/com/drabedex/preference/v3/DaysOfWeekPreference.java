/*
 * Lets the user pick any set of the seven weekdays in a dialog, stores the choice as an int bit
 * mask under the preference key, and shows it as a compact summary. Two boolean[7] arrays are
 * kept: selectedDays is the committed choice and dialogDays is the one handed to the dialog's
 * list, and persistDialogResult copies one into the other depending on whether the result is kept.
 * The constructor gives the dialog the list layout and this object as its view listener, whose
 * onCloseClick builds the list. Both arrays go into the saved view state, and a dialog that was
 * open at save time is shown again on restore.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.customview.view.AbsSavedState;

import com.drabedex.preference.PreferenceLayouts;
import com.drabedex.preference.PreferenceStrings;

import app.time.WeekMask;

import app.ui.ClickCallbacks;

import app.ui.lists.DaysOfWeekAdapter;

import java.util.Calendar;

public class DaysOfWeekPreference extends DialogPreference implements ClickCallbacks
{
    /**
     * Both arrays are written as length-prefixed boolean arrays and read back into arrays
     * allocated with seven entries, so the reading side expects exactly seven days in each.
     */
    public static class SavedState extends AbsSavedState
    {
        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR
                = new Parcelable.ClassLoaderCreator<SavedState>() {
            @Override
            public final SavedState createFromParcel(Parcel in) {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            @Override
            public final SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            @Override
            public final SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public boolean[] selectedDays;
        public boolean[] dialogDays;

        @TargetApi(24)
        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);

            selectedDays = new boolean[7];
            source.readBooleanArray(selectedDays);

            dialogDays = new boolean[7];
            source.readBooleanArray(dialogDays);
        }

        /**
         * Used when saving; onSaveInstanceState assigns both arrays right after construction.
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeBooleanArray(selectedDays);
            dest.writeBooleanArray(dialogDays);
        }
    }

    public DaysOfWeekAdapter adapter;
    /**
     * Index n matches bit n of the stored mask, for n from 0 to 6.
     */
    public boolean[] selectedDays = new boolean[7];
    /**
     * Working copy given to the dialog's adapter; persistDialogResult either commits it or resets
     * it from selectedDays.
     */
    public boolean[] dialogDays = new boolean[7];
    public CharSequence[] entries = WeekMask.getWeekdayNames();

    public ListView listView;
    public String noDaysSelectedSummary;

    public DaysOfWeekPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(PreferenceLayouts.preference_dialog_list);
        setDialogBuildListener(this);
    }

    /**
     * A null entries array stops the build with an exception naming the title and key, before any
     * adapter is created.
     */
    @Override public final void onCloseClick(View root) {
        if (entries == null) {
            throw new IllegalStateException(
                    "DaysOfWeek '" + getTitle() + "' with key: '" + getKey() +
                            "' requires an entries array and an entryValues array."
            );
        }

        boolean[] checkedDays = dialogDays;
        CharSequence[] entries = this.entries;

        // The adapter receives the dialogDays array itself rather than a copy, so its checked
        // state and dialogDays share storage.
        adapter = new DaysOfWeekAdapter();
        Context context = getContext();
        adapter.context = context;
        WeekMask.dayIndexOf(Calendar.getInstance());
        adapter.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter.dayNames = entries;
        adapter.checkedDays = checkedDays;
        int[] attrs = {
                android.R.attr.textColorPrimary,
                android.R.attr.textColorSecondary
        };
        TypedValue val = new TypedValue();
        int theme = val.data;
        TypedArray ta = context.obtainStyledAttributes(theme, attrs);
        ta.getColor(0, Color.WHITE);
        // The secondary text colour becomes the adapter's text colour, with white as the fallback
        // when the attribute gives no colour.
        adapter.textColor = ta.getColor(1, Color.WHITE);
        // The TypedArray is recycled once the colour has been read, since it is not used again.
        ta.recycle();

        WeekMask.dayIndexOf(Calendar.getInstance());
        adapter.getClass();

        listView = (ListView)root.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        // Multiple choice lets several rows stay checked at the same time.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // Clears the flag set by onRestoreInstanceState before it reshows the dialog, so later
        // openings count as fresh ones.
        restoringDialog = false;
    }

    @Override public final void onQuitClick(View root) {
        adapter.getClass();
    }

    /**
     * Built from the committed array, not the dialog copy, so unsaved dialog edits are not
     * included.
     */
    public int getDaysOfWeek() {
        return new WeekMask(selectedDays).days;
    }

    /**
     * Keeping copies the dialog edits into the committed days, saves them, refreshes the summary
     * and tells the change listener; discarding resets the dialog copy from the committed days so
     * the next opening starts from them. Cloning in both directions keeps the two arrays from
     * sharing storage.
     */
    @Override
    public final void persistDialogResult(boolean shouldPersist) {
        if (shouldPersist) {
            selectedDays = dialogDays.clone();
            saveDays();
            updateSummary();
            if(changeListener != null) {
                changeListener.onSharedPreferenceChanged(preferences, key);
            }
        } else {
            dialogDays = selectedDays.clone();
            updateSummary();
        }
    }

    /**
     * The mask is written as an int only when validateKey() returns true; apply() queues the write
     * without waiting for it.
     */
    public final void saveDays() {
        WeekMask weekMask = new WeekMask(selectedDays);
        if(validateKey()) {
            preferences.edit().putInt(getKey(), weekMask.days).apply();
        }
    }

    /**
     * Bit n of the mask sets day n in both arrays: for 31 (binary 0011111) indices 0 to 4 are on
     * and 5 and 6 off. Each array is built on its own so committed and dialog days never share
     * storage, then the mask is saved back and the summary refreshed.
     */
    public final void setDaysOfWeek(int daysOfWeek) {
        entries = WeekMask.getWeekdayNames();

        boolean[] iDays = new boolean[7];
        for (int day = 0; day < 7; day++) {
            iDays[day] = (daysOfWeek & (1 << day)) > 0;
        }

        selectedDays = iDays;

        boolean[] oDays = new boolean[7];
        for (int day = 0; day < 7; day++) {
            oDays[day] = (daysOfWeek & (1 << day)) > 0;
        }
        dialogDays = oDays;
        saveDays();
        updateSummary();
    }

    public final void updateSummary() {
        WeekMask weekMask = new WeekMask(selectedDays);
        if (weekMask.days != 0) {
            getContext();
            boolean[] enabled = new boolean[7];
            for (int day = 0; day < 7; day++) {
                enabled[day] = (weekMask.days & (1 << day)) > 0;
            }

            // The walk below starts at the highest unselected index, so a run that wraps from
            // index 6 to index 0 is read as one range; with all seven selected it stays at 0.
            int dayIndex = 0;
            for (int number = 0; number < 7; number++) {
                if (!enabled[number]) {
                    dayIndex = number;
                }
            }
            // These two cases start at index 0 instead. With 6 on and 0 off, days {2, 6} read "2,
            // 6" rather than "6, 2"; with only 0 and 6 selected at the edges (5 and 1 off), {0, 6}
            // gives "0, 6" rather than "6, 0".
            if (enabled[6] && !enabled[0]) {
                dayIndex = 0;
            } else if ((enabled[0] && enabled[6]) && (!enabled[5] && !enabled[1])) {
                dayIndex = 0;
            }

            // Joins runs of consecutive selected days into ranges.
            String[] dayNames = WeekMask.getShortWeekdayNames();
            StringBuilder text = new StringBuilder();
            boolean startedNew = false;
            int rangeStart = -1;
            int rangeEnd = -1;
            int rangeCount = 0;
            // Visits all seven days once, wrapping after index 6. For days {0, 1, 6} it starts at
            // 5, opens a range at 6, extends it through 0 and 1, and closes at 2, giving "name6 -
            // name1".
            for (int i = 0; i < 7; i++) {
                if (enabled[dayIndex]) {
                    if (!startedNew) {
                        startedNew = true;
                        rangeStart = dayIndex;
                        rangeCount = 1;
                    } else {
                        rangeCount++;
                    }
                    rangeEnd = dayIndex;
                }

                // A range closes at the first unselected day after it, or on the seventh step, so
                // a run reaching the end of the walk is still written.
                if ((!enabled[dayIndex] || i == 6) && startedNew) {
                    if (text.length() > 0) {
                        text.append(", ");
                    }

                    // One day gives a single name, two give "A, B", and three or more give "A -
                    // B".
                    if (rangeCount == 1) {
                        text.append(dayNames[rangeStart]);
                    } else if (rangeCount == 2) {
                        text.append(dayNames[rangeStart]).append(", ");
                        text.append(dayNames[rangeEnd]);
                    } else {
                        text.append(dayNames[rangeStart]).append(" - ");
                        text.append(dayNames[rangeEnd]);
                    }
                    startedNew = false;
                }

                dayIndex = dayIndex == 6 ? 0 : dayIndex + 1;
            }
            setSummary(text.toString());

        } else if (!TextUtils.isEmpty(noDaysSelectedSummary)) {
            setSummary(noDaysSelectedSummary);
        } else {
            setSummary(PreferenceStrings.dow_DaysOfWeekNotSet);
        }
    }

    /**
     * Only an exact SavedState of this class is unpacked; anything else goes unchanged to the
     * parent. When the inner parent state marks an open dialog, restoringDialog is set before the
     * dialog is shown again with its saved Bundle.
     */
    @Override public final void onRestoreInstanceState(Parcelable state) {
        if (state == null || !state.getClass().equals(SavedState.class)) {
             super.onRestoreInstanceState(state);
             return;
        }

        SavedState myState = (SavedState) state;
        Parcelable superState = myState.getSuperState();
        super.onRestoreInstanceState(superState);

        selectedDays = myState.selectedDays;
        dialogDays = myState.dialogDays;

        updateSummary();

        if (superState != null && superState.getClass().equals(DialogPreference.SavedState.class)) {
            DialogPreference.SavedState dpSavedState = (DialogPreference.SavedState) superState;
            if (dpSavedState != null && dpSavedState.isDialogShowing) {
                restoringDialog = true;
                customDialog.show(dpSavedState.dialogState);
            }
        }
    }

    /**
     * Always wraps the parent's state, which is a DialogPreference.SavedState only while the
     * dialog is showing, and stores the current arrays themselves.
     */
    @Override public final Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState myState = new SavedState(superState);
        myState.selectedDays = selectedDays;
        myState.dialogDays = dialogDays;
        return myState;
    }

    public void setNoDaysSelectedSummary(String summary) {
        this.noDaysSelectedSummary = summary;
    }
}
