/*
 * Backs a dialog preference that lets the user tick any number of entries from a list shown in a
 * RecyclerView. Two parallel boolean arrays hold the state: checkedItems is the committed
 * selection and temporaryCheckedItems is what the open dialog is editing. persistDialogResult
 * either copies the pending array into the committed one and writes it to shared preferences, or
 * throws the edits away. The summary lists the checked labels. When no long values are set, runs
 * of adjacent checked entries are merged into ranges. All of this state, plus the entries and long
 * values, is parcelled into SavedState so it survives recreation and can reopen a dialog that was
 * showing.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.customview.view.AbsSavedState;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.PreferenceIds;
import com.drabedex.preference.PreferenceLayouts;

import chime.ChimeDurationParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.ClickCallbacks;
import app.ui.lists.MultiChoiceAdapterBase;
import app.ui.lists.MultiChoiceListAdapter;

/**
 * Also acts as its own dialog build listener. onCloseClick wires up the inflated dialog view and
 * onQuitClick fills it with the current state.
 */
public class MultipleItemsListPreference extends DialogPreference implements ClickCallbacks {
    public ImageView clearButton;
    public ImageView invertSelectionButton;
    /**
     * Either the default list adapter created in onCloseClick or a caller-supplied one from
     * setAdapter.
     */
    public MultiChoiceAdapterBase adapter;
    public RecyclerView recyclerView;

    public boolean colorButtonsPanel;

    /**
     * True once setAdapter has been given a non-null adapter; it stops the dialog code from
     * replacing the adapter or overwriting its items.
     */
    public boolean hasAdapter;
    public CharSequence[] entries;
    /**
     * Optional values parallel to entries. Their presence also switches updateSummary from range
     * formatting to a plain comma list.
     */
    public long[] longEntryValues;
    /**
     * Both arrays are indexed like entries; the invert and clear buttons only touch the temporary
     * one until the dialog result is persisted.
     */
    public boolean[] checkedItems, temporaryCheckedItems;
    public String noneItemSelectedMessage;

    /**
     * Sets the element entries.
     *
     * @param entries value of entries
     */
    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
        // The arrays are only reallocated when the length changes. With an equal-length list, the
        // old ticks stay on the same indexes; otherwise every item starts unchecked.
        if (checkedItems == null || checkedItems.length != entries.length) {
            checkedItems = new boolean[entries.length];
            temporaryCheckedItems = new boolean[entries.length];
        }
        updateSummary();
    }

    /**
     * Sets message that is set as summary if no items have been
     * selected.
     *
     * @param message String message
     */
    public void setNoneItemSelectedMessage(String message) {
        noneItemSelectedMessage = message;
    }

    /**
     * Sets message that is set as summary if no items have been
     * selected.
     *
     * @param res Resource id of the message
     */
    public void setNoneItemSelectedMessage(int res) {
        setNoneItemSelectedMessage(getContext().getString(res));
    }

    /**
     * Sets the element string entries.
     *
     * @param entriesResourceId String entries array resource id
     */
    public void setEntries(int entriesResourceId) {
        setEntries(getContext().getResources().getTextArray(entriesResourceId));
    }

    public MultipleItemsListPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setDialogLayoutResource(PreferenceLayouts.cx_preference_dialog_multipleitemslist_v2);
        setDialogBuildListener(this);
    }

    @Override
    public final void onQuitClick(View view) {
        // Invert and clear are hidden when there is zero or one entry. This relies on onCloseClick
        // having already found both buttons and set the adapter.
        invertSelectionButton.setVisibility(entries.length > 1 ? View.VISIBLE : View.GONE);
        clearButton.setVisibility(entries.length > 1 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(positiveButtonText)) {
            customDialog.setPositiveText(positiveButtonText);
        }

        if (!hasAdapter) {
            // The default adapter takes a String list, so each entry is copied across as a String.
            String[] strings = new String[entries.length];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = (String) entries[i];
            }
            List<String> items = Arrays.asList(strings);
            adapter.items = items;
        }

        // The adapter is seeded from the committed selection, not the temporary one.
        setAdapterCheckedItems(checkedItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCloseClick(View dialogView) {
        if (!hasAdapter) {
            // Only the built-in adapter is created here; a custom one from setAdapter is reused as
            // is.
            adapter = new MultiChoiceListAdapter(getContext());
        }

        // The adapter keeps a back reference so its item clicks can reach this preference.
        adapter.preference = this;
        recyclerView = dialogView.findViewById(PreferenceIds.cxPref_multiple_lstRecycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        invertSelectionButton = dialogView.findViewById(PreferenceIds.cfPref_btnInvertSelection);
        invertSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Flips every pending tick and republishes the list to the adapter. For example,
                // [T,F,F] becomes [F,T,T]. Committed checkedItems stays untouched until the dialog
                // is confirmed.
                for (int i = 0; i < checkedItems.length; i++) {
                    temporaryCheckedItems[i] = !temporaryCheckedItems[i];
                }

                setAdapterCheckedItems(temporaryCheckedItems);
                adapter.notifyDataSetChanged();
            }
        });

        clearButton = dialogView.findViewById(PreferenceIds.cfPref_btnClear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Unticks everything in the pending selection only; cancelling the dialog restores
                // the committed one.
                for (int i = 0; i < checkedItems.length; i++) {
                    temporaryCheckedItems[i] = false;
                }

                setAdapterCheckedItems(temporaryCheckedItems);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * @return checked items array
     */
    public boolean[] getCheckedItems() {
        return checkedItems;
    }

    /**
     * Returns selected values if preference has an array
     * of long values, otherwise an empty list
     *
     * @return List of long values
     */
    @NonNull
    public List<Long> getSetLongValues() {
        List<Long> result = new ArrayList<>();

        // An empty list is returned when no long values exist or their count differs from the
        // checked array, so callers never index past either array.
        if (longEntryValues == null || longEntryValues.length != checkedItems.length)
            return result;

        for (int i = 0; i < checkedItems.length; i++)
            if (checkedItems[i])
                result.add(longEntryValues[i]);

        return result;
    }

    @Override
    public String getSummary() {
        return summaryText;
    }

    @NonNull
    public List<Long> getTemporarySetLongValues() {
        List<Long> result = new ArrayList<>();

        if (longEntryValues == null || longEntryValues.length != temporaryCheckedItems.length)
            return result;

        for (int i = 0; i < temporaryCheckedItems.length; i++)
            if (temporaryCheckedItems[i])
                result.add(longEntryValues[i]);

        return result;
    }

    @Override
    public final void persistDialogResult(boolean result) {
        if (result) {
            // A clone is stored so that later edits to the temporary array in a new dialog session
            // do not alter the committed selection.
            checkedItems = temporaryCheckedItems.clone();
            if (validateKey())
                preferences.edit().putString(getKey(), ChimeDurationParser.toStringValue(checkedItems)).apply();
            updateSummary();
            if (changeListener != null)
                changeListener.onSharedPreferenceChanged(preferences, key);
        } else {
            // Cancelling discards the pending edits by resetting them to a copy of the committed
            // selection.
            temporaryCheckedItems = checkedItems.clone();
        }
    }

    public final void setAdapterCheckedItems(boolean[] checked) {
        List<Boolean> booleans = new ArrayList<>();
        // A null array or one whose length differs from entries leaves the adapter's current
        // states untouched.
        if (checked != null && checked.length == entries.length) {
            for (int i = 0; i < checked.length; i++)
                booleans.add(checked[i]);

            adapter.checkedStates = booleans;
        }
    }

    /**
     * Parcel layout, in order: colour flag as int, then entries, checked items, temporary items
     * and long values. Each array is preceded by its length. The reading constructor must consume
     * fields in exactly this order.
     */
    public static class SavedState extends AbsSavedState {
        public boolean colorButtonsPanel;
        public CharSequence[] entries;
        public boolean[] checkedItems, temporaryCheckedItems;
        public long[] longValues;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @TargetApi(24)
        public SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);

            // Boolean
            colorButtonsPanel = in.readInt() == 1;

            // Entries
            int entriesLength = in.readInt();
            // The length read first sizes the array that readStringArray then fills; entries come
            // back as Strings, not the original CharSequences.
            String[] stringEntries = new String[entriesLength];
            in.readStringArray(stringEntries);
            if (entriesLength == 0) {
                entries = new CharSequence[0];
            } else {
                entries = new CharSequence[entriesLength];
                System.arraycopy(stringEntries, 0, entries, 0, entriesLength);
            }

            // Checked items
            int checkedItemsSize = in.readInt();
            checkedItems = new boolean[checkedItemsSize];
            in.readBooleanArray(checkedItems);

            // Temporary checked items
            int tempCheckedItemsSize = in.readInt();
            temporaryCheckedItems = new boolean[tempCheckedItemsSize];
            in.readBooleanArray(temporaryCheckedItems);

            long[] entryValues = new long[in.readInt()];
            in.readLongArray(entryValues);
            longValues = entryValues;
        }

        @Override
        public final void writeToParcel(Parcel destination, int flags) {
            super.writeToParcel(destination, flags);

            // Boolean
            destination.writeInt(colorButtonsPanel ? 1 : 0);

            // CharSequence[] entries
            if (entries != null) {
                destination.writeInt(entries.length);

                String[] strings = null;
                if (entries == null || entries.length == 0) {
                    strings = new String[0];
                } else {
                    strings = new String[entries.length];
                    for (int i = 0; i < strings.length; i++)
                        strings[i] = entries[i].toString();
                }

                destination.writeStringArray(strings);
            } else {
                destination.writeInt(0);
                destination.writeStringArray(new String[0]);
            }

            // Checked items
            if (checkedItems != null) {
                destination.writeInt(checkedItems.length);
                destination.writeBooleanArray(checkedItems);
            } else {
                destination.writeInt(0);
                destination.writeBooleanArray(new boolean[0]);
            }

            // Temporary checked values
            if (temporaryCheckedItems != null) {
                destination.writeInt(temporaryCheckedItems.length);
                destination.writeBooleanArray(temporaryCheckedItems);
            } else {
                destination.writeInt(0);
                destination.writeBooleanArray(new boolean[0]);
            }

            // Long values
            if (longValues != null) {
                destination.writeInt(longValues.length);
                destination.writeLongArray(longValues);
            } else {
                destination.writeInt(0);
                destination.writeLongArray(new long[0]);
            }
        }

        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
            @Override
            public final SavedState createFromParcel(Parcel source) {
                return new SavedState(source, SavedState.class.getClassLoader());
            }

            @Override
            public final SavedState createFromParcel(Parcel source, ClassLoader loader) {
                // The loader argument is not used; the class's own loader is passed on, as in the
                // single-argument overload.
                return new SavedState(source, SavedState.class.getClassLoader());
            }

            @Override
            public final SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);

        savedState.colorButtonsPanel = colorButtonsPanel;
        savedState.entries = entries;
        savedState.checkedItems = checkedItems;
        savedState.temporaryCheckedItems = temporaryCheckedItems;
        savedState.longValues = longEntryValues;

        return savedState;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Only an exact SavedState instance is unpacked; any other state, including null, goes
        // straight to the superclass.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        Parcelable superState = savedState.getSuperState();
        super.onRestoreInstanceState(superState);

        setColorButtonsPanel(savedState.colorButtonsPanel);
        entries = savedState.entries;
        checkedItems = savedState.checkedItems;
        temporaryCheckedItems = savedState.temporaryCheckedItems;
        // An empty long array is turned back into null so updateSummary uses the range format, as
        // it does when no long values were ever set.
        longEntryValues = (savedState.longValues != null && savedState.longValues.length != 0) ? savedState.longValues : null;

        updateSummary();

        // Dialog showing
        if (superState != null && superState.getClass().equals(DialogPreference.SavedState.class)) {
            DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState) superState;

            // If the dialog was open when state was saved, it is shown again. restoringDialog is
            // set first so the dialog build callbacks can tell a restore from a fresh open.
            if (dialogSavedState != null && dialogSavedState.isDialogShowing) {
                restoringDialog = true;
                customDialog.show(dialogSavedState.dialogState);
            }
        }
    }

    public final void updateSummary() {
        // Null or zero-length checked items show the none-selected message.
        if (checkedItems == null || checkedItems.length == 0) {
            setSummary(noneItemSelectedMessage);
        } else {
            if (longEntryValues != null) {
                StringBuilder summary = new StringBuilder();
                // With long values present, every checked label is joined by ", " with no range
                // merging.
                for (int i = 0; i < checkedItems.length; i++)
                    if (checkedItems[i]) {
                        if (summary.length() > 0)
                            summary.append(", ");
                        summary.append(entries[i]);
                    }
                setSummary(summary.toString());
            } else {
                StringBuilder summary = new StringBuilder();

                // The count lets the range loop below know whether more checked entries follow,
                // and so whether a separator is needed.
                int checked = 0;
                for (int i = 0; i < checkedItems.length; i++)
                    if (checkedItems[i])
                        checked++;

                if (checked == 0) {
                    setSummary(noneItemSelectedMessage);
                    return;
                }
                // Consecutive checked entries are shown as "first - last"
                boolean isInRange = false;
                int rangeCount = 0;
                int startRangeIndex = -1;
                int endRangeIndex = -1;

                // Worked example: entries A to E checked as [T,T,T,F,T]. A run opens at 0 and
                // grows to index 2, leaving checked at 1. Index 3 closes it as "A - C" and adds ",
                // " because 1 remains. Index 4 opens and, being last, closes as "E". The result is
                // "A - C, E".
                for (int i = 0; i < checkedItems.length; i++) {
                    if (checkedItems[i]) {
                        if (!isInRange) {
                            isInRange = true;
                            rangeCount = 1;
                            startRangeIndex = i;
                        } else rangeCount++;
                        checked--;
                        endRangeIndex = i;
                    }
                    // A run closes either on the first unchecked index or at the last index, so a
                    // run that reaches the end of the array is still written.
                    if (isInRange && (!checkedItems[i] || i == checkedItems.length - 1)) {
                        isInRange = false;
                        if (rangeCount == 1) {
                            summary.append(entries[startRangeIndex]);
                        } else
                            summary.append(entries[startRangeIndex] + " - " + entries[endRangeIndex]);

                        if (checked > 0)
                            summary.append(", ");
                    }
                }
                setSummary(summary.toString());
            }
        }
    }

    public void setAdapter(MultiChoiceAdapterBase adapter) {
        // Marks the adapter as custom, so onCloseClick and onQuitClick leave it and its items
        // alone.
        hasAdapter = adapter != null;
        this.adapter = adapter;
        // Attaching to an existing RecyclerView makes the change take effect even while the dialog
        // is open.
        if (adapter != null) this.adapter.preference = this;
        if (recyclerView != null)
            recyclerView.setAdapter(adapter);
    }

    public void setCheckedItems(boolean[] checkedItems) {
        // The array is kept by reference as the committed selection, while the pending copy is a
        // clone.
        if (checkedItems == null || (checkedItems.length != entries.length))
            throw new IllegalStateException("Entries and checked values length must be equal.");

        this.checkedItems = checkedItems;
        temporaryCheckedItems = checkedItems.clone();

        updateSummary();
    }

    public void setColorButtonsPanel(boolean useColors) {
        this.colorButtonsPanel = useColors;
    }

    public void setLongEntryValues(long[] values) {
        // Must be called after the entries are set, since the length is checked against them.
        if (values == null || values.length != entries.length)
            throw new IllegalStateException("Long entry values and entries values length must be equal.");

        this.longEntryValues = values;
    }

    /**
     * Ticks each entry whose long value appears anywhere in values and unticks the rest, in both
     * arrays. For example, long values [10,20,30] with values [30,10] give [T,F,T]. It requires
     * longEntryValues and both checked arrays to be set and of equal length.
     */
    public void setValues(long[] values) {
        for (int i = 0; i < longEntryValues.length; i++) {
            checkedItems[i] = false;
            temporaryCheckedItems[i] = false;

            for (int j = 0; j < values.length; j++)
                if (longEntryValues[i] == values[j]) {
                    checkedItems[i] = true;
                    temporaryCheckedItems[i] = true;
                    break;
                }
        }

        updateSummary();
    }
}
