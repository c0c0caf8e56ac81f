/*
 * Lets the user pick one value from parallel entries and entryValues arrays in a dialog whose
 * RecyclerView lists the entries as single-choice rows, with no positive or negative button:
 * tapping a row commits it and dismisses the dialog. value holds the chosen entry value and is
 * assigned only in setValueInternal, which every change goes through; it persists the value and
 * rebuilds the summary from the matching entry plus optional longEntries or additionalSummary
 * text. setKey loads the stored string or falls back to the first entry value. Saved state carries
 * the value and all three arrays, so the list and summary can be rebuilt after recreation and an
 * open dialog reopens.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.customview.view.AbsSavedState;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import d6.ChoiceAdapter;
import dialog.DialogBindListener;

@Deprecated
public class ListPreference extends DialogPreference implements DialogBindListener
{
    /**
     * Optional extra text per index, appended to the summary after a blank line; indexes line up
     * with entryValues.
     */
    public CharSequence[]        longEntries;
    public CharSequence[]       entries;
    /**
     * Values matched by indexOfValue; the entry shown for a value sits at the same index in
     * entries.
     */
    public CharSequence[]       entryValues;
    public String               value;
    public String               additionalSummary;
    /**
     * Index of value captured when the dialog is bound; persistDialogResult reads it.
     */
    public int                  valueIndex;
    /**
     * Row line limit handed to the ChoiceAdapter; setTextMaxLines pushes later changes to a live
     * adapter.
     */
    public int                  textMaxLines = 1;
    public ChoiceAdapter        choiceAdapter;


    public void setLongEntries(CharSequence[] longEntries)
    {
        this.longEntries = longEntries;
    }


    public void setLongEntries(int listId)
    {
        // listId is a resource id of a text array.
        setLongEntries(getContext().getResources().getTextArray(listId));
    }


    public void setEntries(CharSequence[] entries)
    {
        this.entries = entries;
    }


    public void setEntryValues(CharSequence[] entryValues)
    {
        this.entryValues = entryValues;
    }


    public void setEntries(int listId)
    {
        setEntries(getContext().getResources().getTextArray(listId));
    }


    public void setEntryValues(int listId)
    {
        setEntryValues(getContext().getResources().getTextArray(listId));
    }


    public ListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Either array stays null when the attribute is absent, which bindDialogView rejects.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ListPreference, 0, 0);

        entries = a.getTextArray(StyleableAttrs.ListPreference_entries);
        if (entries == null || entries.length == 0)
            entries = a.getTextArray(StyleableAttrs.ListPreference_entries);


        entryValues = a.getTextArray(StyleableAttrs.ListPreference_entryValues);
        if (entryValues == null || entryValues.length == 0)
            entryValues = a.getTextArray(StyleableAttrs.ListPreference_entryValues);

        a.recycle();


        a = context.obtainStyledAttributes(attrs, StyleableAttrs.Preference, 0, 0);


        // Initial summary from XML; setValueInternal replaces it once a known value is set.
        summary = a.getString(StyleableAttrs.Preference_cxPreferenceSummary);
        a.recycle();

        setDialogLayoutResource(ResourceLayouts.preference_dialog_recycler);
        setOnBindDialogViewListener(this);
        // Both buttons are hidden because a row click already commits and dismisses.
        dialogHelper.showPositiveButton = false;
        dialogHelper.showNegativeButton = false;
    }


    @Override
    public final void bindDialogView(View view)
    {
        // Both arrays are required; each row position is later used as an index into entryValues,
        // so rows map to values by position.
        if(entries == null || entryValues == null)
            throw new IllegalStateException("ListPreference '" + getTitle() + "' with key: '" + getKey() + "' requires an entries array and an entryValues array.");

        valueIndex = getValueIndex();

        // The adapter takes a list of Strings, so each CharSequence entry is converted to a plain
        // String.
        String[] entriesStrings = new String[entries.length];
        for(int i=0; i<entriesStrings.length; i++)
            entriesStrings[i] = entries[i].toString();

        choiceAdapter = new ChoiceAdapter(getContext());
        choiceAdapter.items = Arrays.asList(entriesStrings);
        choiceAdapter.notifyDataSetChanged();
        // -1 when value is null or not found in entryValues.
        int selectedPosition = indexOfValue(value);
        choiceAdapter.selectedPosition = selectedPosition;
        choiceAdapter.textMaxLines = textMaxLines;

        RecyclerView recyclerView = view.findViewById(ResourceIds.cxPref_lstRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(choiceAdapter);
        recyclerView.scrollToPosition(selectedPosition);
        choiceAdapter.clickListener = new ChoiceAdapter.ClickListener()
        {
            @Override
            public void onItemClickListener(int position)
            {
                // Commits at once through setValueInternal, then closes the dialog.
                setValueIndex(position);
                dialogHelper.dismiss();
            }
        };
    }

    /**
     * Returns the list array to associate with the preference.
     *
     * @return The list array.
     */
    public CharSequence[] getEntries()
    {
        return entries;
    }


    public CharSequence getEntry()
    {
        int index = getValueIndex();
        // A value not among entryValues gives -1 here and so a null entry.
        return index >= 0 && entries != null ? entries[index] : null;
    }


    /**
     * Returns The array of values to be associated with the entries.
     *
     * @return The array of values.
     */
    public CharSequence[] getEntryValues()
    {
        return entryValues;
    }


    @Override
    public String getSummary()
    {
        return summary;
    }


    public String getValue()
    {
        return value;
    }


    public int getValueIndex()
    {
        return this.indexOfValue(value);
    }


    @Override
    public final void persistDialogResult(boolean result)
    {
        if(result)
        {
            // Re-applies the entry at the index captured at bind time; row clicks have already
            // committed through setValueIndex.
            if(valueIndex >= 0 && entryValues != null)
            {
                setValueInternal(entryValues[valueIndex].toString());
                if(listener != null)
                    listener.onSharedPreferenceChanged(sharedPreferences, key);
            }
        }
    }


    /**
     * Returns the index of the given value (in the entry values array).
     *
     * @param value The value whose index should be returned.
     * @return The index of the value, or -1 if not found.
     */
    public final int indexOfValue(String value)
    {
        if(value != null && entryValues != null)
        {
            // Searches from the end, so with duplicates the last match wins: for entryValues
            // {"a","b","a"}, indexOfValue("a") returns 2.
            for(int i = entryValues.length - 1; i >= 0; i--)
            {
                if(entryValues[i].equals(value))
                    return i;
            }
        }
        return -1;
    }


    public final void setValueInternal(String value)
    {
        // The labelled block lets an unknown value break out early, leaving value, the stored
        // preference and the summary untouched.
        mainLabel:
        {
            int valueIndex = indexOfValue(value);
            if(valueIndex == -1)
                break mainLabel;

            this.value = value;
            if(shouldPersist())
                sharedPreferences.edit()
                                 .putString(key, this.value)
                                 .apply();

            // valueIndex is non-negative here because of the early break, so only a null entries
            // array yields a null summary.
            CharSequence entry = valueIndex >= 0 && entries != null ? entries[valueIndex] : null;
            this.summary = entry == null ? null : entry.toString();


            // additionalSummary takes precedence over longEntries; with summary "Large" and
            // longEntries[1] "Bigger text" the summary becomes "Large", a blank line, then "Bigger
            // text".
            if(!TextUtils.isEmpty(additionalSummary))
                setSummary(summary + "\n\n" + additionalSummary);
            else if(longEntries != null && longEntries.length > 0 && valueIndex >= 0 && valueIndex < longEntries.length)
                setSummary(summary + "\n\n" + longEntries[valueIndex]);
            else
                setSummary(summary);
        }
    }


    @Override
    public final void onRestoreInstanceState(Parcelable state)
    {
        if(state != null && state.getClass().equals(SavedState.class))
        {
            SavedState ss = (SavedState) state;
            Parcelable superState = ss.getSuperState();

            super.onRestoreInstanceState(superState);
            // This runs after the saved arrays are assigned, so the value is looked up in the
            // saved arrays.
            this.entries = ss.entries;
            this.longEntries = ss.longEntries;
            this.entryValues = ss.entryValues;

            // Also persists the value and rebuilds the summary; a saved value missing from the
            // restored entryValues is ignored.
            setValueInternal(ss.value);

            if(superState != null && superState.getClass().equals(DialogPreference.SavedState.class))
            {
                DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState) superState;
                // A dialog that was open at save time is flagged and its window state handed back
                // to the helper.
                if(dialogSavedState.dialogShowing)
                {
                    showDialogOnRestore = true;
                    dialogHelper.restoreDialogState(dialogSavedState.dialogState);
                }
            }
        }
        else
        {
            super.onRestoreInstanceState(state);
        }
    }


    @Override
    public final Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();

        @SuppressWarnings("ResourceType") SavedState myState = new SavedState(superState);
        myState.value = getValue();
        // The arrays are saved too, so arrays set at runtime through the setters survive
        // recreation.
        myState.entries = entries;
        myState.longEntries = longEntries;
        myState.entryValues = entryValues;
        return myState;
    }


    public void setAdditionalSummary(String additionalSummary)
    {
        this.additionalSummary = additionalSummary;
    }


    @Override
    public void setKey(String key)
    {
        super.setKey(key);


        // An empty stored string counts as unset; then the first entry value is chosen, e.g.
        // entryValues {"s","m","l"} with nothing stored selects and persists "s".
        if(this.sharedPreferences.contains(this.key) && !TextUtils.isEmpty(this.sharedPreferences.getString(this.key, "")))
            setValueInternal(this.sharedPreferences.getString(this.key, ""));
        else if(entryValues != null && entryValues.length > 0)
            setValueInternal(entryValues[0].toString());
    }


    /**
     * Stores the text as a String in summary, clearing it for null, before forwarding it.
     */
    public void setSummary(CharSequence summary) {
        if(summary == null && this.summary != null)
            this.summary = null;
        else if(summary != null && !summary.equals(this.summary))
            this.summary = summary.toString();

        setSummary(this.summary);
    }


    public void setTextMaxLines(int value)
    {
        this.textMaxLines = value;
        if(choiceAdapter !=  null)
        {
            choiceAdapter.textMaxLines = value;
            choiceAdapter.notifyDataSetChanged();
        }
    }


    public void setValueIndex(int index)
    {
        // index must be within entryValues; callers pass row positions from the dialog list.
        if(entryValues != null)
            setValueInternal(entryValues[index].toString());
    }


    public void setWidgetButtonDrawable(Drawable drawable)
    {
        if(drawable != null)
        {
            // Each call with a non-null drawable adds another ImageView to the widget frame.
            ViewGroup layout = findViewById(android.R.id.widget_frame);
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(drawable);
            layout.addView(imageView);
        }
    }


    /**
     * Each array is parceled as a count followed by a string array; the reader allocates an array
     * of that count before readStringArray, so count and array length must agree.
     */
    public static class SavedState extends AbsSavedState
    {
        public String value;
        public CharSequence[] entries;
        public CharSequence[] longEntries;
        public CharSequence[] entryValues;


        @TargetApi(24)
        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);

            value = source.readString();
            int n = source.readInt();
            String entriesString[] = new String[n];
            source.readStringArray(entriesString);

            // A count of 0, which the writer emits for null as well as empty arrays, restores as
            // an empty array rather than null.
            if(n == 0)
            {
                this.entries = new CharSequence[0];
            }
            else
            {
                this.entries = new CharSequence[entriesString.length];
                System.arraycopy(entriesString, 0, this.entries, 0, entriesString.length);
            }


            n = source.readInt();
            String longEntriesString[] = new String[n];
            source.readStringArray(longEntriesString);

            if(n == 0)
            {
                this.longEntries = new CharSequence[0];
            }
            else
            {
                this.longEntries = new CharSequence[longEntriesString.length];
                System.arraycopy(longEntriesString, 0, this.longEntries, 0, longEntriesString.length);
            }


            n = source.readInt();
            String entryValuesString[] = new String[n];
            source.readStringArray(entryValuesString);

            if(n == 0)
            {
                this.entryValues = new CharSequence[0];
            }
            else
            {
                this.entryValues = new CharSequence[entryValuesString.length];
                System.arraycopy(entryValuesString, 0, this.entryValues, 0, entryValuesString.length);
            }
        }


        public SavedState(Parcelable superState)
        {
            super(superState);
        }


        @Override
        public final void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);

            dest.writeString(value);

            // 0 for null or empty, matching the empty array toStringArray returns in those cases.
            int n = entries != null && entries.length != 0 ? entries.length : 0;
            dest.writeInt(n);
            dest.writeStringArray(toStringArray(entries));

            n = longEntries != null && longEntries.length != 0 ? longEntries.length : 0;
            dest.writeInt(n);
            dest.writeStringArray(toStringArray(longEntries));

            n = entryValues != null && entryValues.length != 0 ? entryValues.length : 0;
            dest.writeInt(n);
            dest.writeStringArray(toStringArray(entryValues));
        }


        public static String[] toStringArray(CharSequence[] values)
        {
            // Null and empty both map to an empty array, so writeStringArray always receives a
            // non-null array.
            if(values == null || values.length == 0)
                return new String[0];
            String[] rs = new String[values.length];
            for(int i = 0, s = values.length; i < s; i++)
                rs[i] = values[i].toString();
            return rs;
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
