/*
 * Backs a single-choice setting whose visible labels live in entries and whose stored strings live
 * in entryValues, with the choice made from a list in a dialog. persistValue is the central path:
 * it looks up the value's index, writes it to the shared preferences when it is valid, and
 * rebuilds the summary from the matching entry, the optional long entry and the extra summary.
 * setKey, persistDialogResult, setValueIndex and state restore all go through it. onCloseClick
 * attaches a RecyclerView and adapter to the dialog view, and onQuitClick, which relies on that
 * recycler, fills the rows and marks the current index. SavedState carries the value and all three
 * arrays across recreation, flattened to plain strings.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

import com.drabedex.preference.PreferenceIds;
import com.drabedex.preference.PreferenceLayouts;
import com.drabedex.preference.PreferenceStyleables;

import java.util.Arrays;
import java.util.List;

import app.ui.lists.SingleChoiceAdapterBase;
import app.ui.lists.SingleChoiceAdapter;

import app.ui.ClickCallbacks;
import app.ui.CustomDialog;

public class ListPreference extends DialogPreference implements ClickCallbacks {
  public CharSequence[]          entries;
  public CharSequence[]          longEntries;
  public CharSequence[]          entryValues;
  /**
   * Currently accepted stored value; null after persistValue is given a value not found in
   * entryValues.
   */
  public String                  value;
  /**
   * Index used by persistDialogResult; -1 when the value has no match, which makes that method do
   * nothing.
   */
  public int                     selectedIndex;
  /**
   * True only while an adapter passed to setAdapter is in use; then the dialog neither replaces
   * the adapter nor fills its items from entries.
   */
  public boolean                 hasCustomAdapter;
  /**
   * Appended after a blank line to every summary; when non-empty it takes precedence over the long
   * entry text.
   */
  public String                  additionalSummary;
  /**
   * Summary shown in place of an entry label when the value is not one of entryValues.
   */
  public String                  incorrectValueText = "";
  public SingleChoiceAdapterBase adapter;
  public RecyclerView recycler;
  /**
   * Starts true and is cleared after the first list refresh, so only that refresh jumps to the
   * selected row.
   */
  public boolean scrollToSelection = true;
  /**
   * Maximum text lines per row, pushed to the adapter on refresh and by setTextMaxLines.
   */
  public int     textMaxLines      = 1;


  public void setEntries(CharSequence[] val) {
    entries = val;
  }

  public void setEntryValues(CharSequence[] val) {
    entryValues = val;
  }

  public void setLongEntries(CharSequence[] val) {
    this.longEntries = val;
  }

  /**
   * List overloads copy the strings into a fresh array, so later changes to the list are not seen
   * here.
   */
  public void setEntries(List<String> arrayList) {
    entries = arrayList.toArray(new CharSequence[arrayList.size()]);
  }

  public void setEntryValues(List<String> arrayList) {
    entryValues = arrayList.toArray(new CharSequence[arrayList.size()]);
  }

  public void setLongEntries(int resId) {
    setLongEntries(getContext().getResources().getTextArray(resId));
  }

  /**
   * Resource overloads load a text array from the context's resources and delegate to the array
   * setter.
   */
  public void setEntries(int resId) {
    setEntries(getContext().getResources().getTextArray(resId));
  }

  public void setEntryValues(int resId) {
    setEntryValues(getContext().getResources().getTextArray(resId));
  }

  /**
   * Konstruktor. Obsluguje nastepujce atrybuty:<br>
   * 1. entries<br>
   * 2. entryValues<br>
   * 3. cxPreferenceSummary<br>
   */
  public ListPreference(Context context, AttributeSet attrs) {
    super(context, attrs);

    // region entries, entryValues
    TypedArray a = context.obtainStyledAttributes(attrs, PreferenceStyleables.ListPreference, 0, 0);

    // Either array may stay null here, which onCloseClick rejects when the list is built.
    entries = a.getTextArray(PreferenceStyleables.ListPreference_entries);
    if (entries == null || entries.length == 0) {
      CharSequence[] entries1 = a.getTextArray(PreferenceStyleables.ListPreference_entries);
      entries = entries1;
    }

    entryValues = a.getTextArray(PreferenceStyleables.ListPreference_entryValues);

    if (entryValues == null || entryValues.length == 0) {
      entryValues = a.getTextArray(PreferenceStyleables.ListPreference_entryValues);
    }

    a.recycle();
    // endregion
    // region summary text
    a = context.obtainStyledAttributes(attrs, PreferenceStyleables.Preference, 0, 0);

    // Initial summary from the custom attribute; persistValue replaces it once a key and value are
    // set.
    summaryText = a.getString(PreferenceStyleables.Preference_cxPreferenceSummary);

    a.recycle();
    // endregion

    setDialogLayoutResource(PreferenceLayouts.preference_dialog_recycler);
    // Registers this object for the ClickCallbacks hooks that build and fill the list.
    setDialogBuildListener(this);

    // Selection is applied on item click, so the positive button is hidden
    CustomDialog dialog = customDialog;
    // Both the flag and any existing button view are updated, since the view may already be
    // inflated.
    dialog.positiveVisible = false;
    View positiveButton = dialog.views.positiveButton;
    if (positiveButton != null) {
      positiveButton.setVisibility(View.GONE);
    }
    customDialog.setNegativeVisible(true);
  }

  @Override
  public void onCloseClick(View dialog) {
    // Both arrays are required before the list can be built; a missing one fails fast with the
    // title and key in the message.
    if (entries == null || entryValues == null) {
      throw new IllegalStateException("ListPreference '" + getTitle() + "' with key: '" + getKey() + "' requires an entries array and an " + "entryValues array.");
    }

    // A custom adapter from setAdapter is kept; otherwise a new default adapter replaces any
    // earlier one on each call.
    if (!hasCustomAdapter)
      adapter = new SingleChoiceAdapter(getContext());
    recycler = (RecyclerView) dialog.findViewById(PreferenceIds.cxPref_lstRecycler);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recycler.setLayoutManager(layoutManager);
    recycler.setAdapter(adapter);
    adapter.preference = this;

  }

  @Override
  public void onQuitClick(View dialog) {
    // Resyncs selectedIndex with the stored value before the rows are shown.
    selectedIndex = findValueIndex(value);
    if (!hasCustomAdapter) {
      // Default adapter rows are the entries converted to plain strings; a custom adapter supplies
      // its own items.
      final int size = entries.length;
      String[]  strs = new String[size];
      for (int i = 0; i < size; i++) {
        strs[i] = entries[i].toString();
      }
      List<String> stringList = Arrays.asList(strs);
      adapter.items = stringList;
      adapter.notifyDataSetChanged();
      adapter.maxLines = textMaxLines;
    }
    // Example: entryValues {"s","m","l"} and value "m" give index 1, which becomes the highlighted
    // row.
    int index = findValueIndex(value);
    if(scrollToSelection) recycler.scrollToPosition(index);
    adapter.selectedIndex = index;
    adapter.notifyDataSetChanged();
    // Cleared here so later refreshes keep the current scroll position.
    scrollToSelection = false;
  }

  public CharSequence[] getEntries() {
    return entries;
  }

  public CharSequence getEntry() {
    int index = findValueIndex(value);
    // Empty text when value is null or unmatched, or when entries is null.
    return index >= 0 && entries != null ? entries[index] : "";
  }

  public CharSequence[] getEntryValues() {
    return entryValues;
  }

  @Override
  public String getSummary() {
    return summaryText;
  }

  public String getValue() {
    return value;
  }

  public int getValueIndex() {
    return findValueIndex(value);
  }

  @Override
  public final void persistDialogResult(boolean which) {
    // A false flag, no selection (-1) or no values means nothing is stored and no listener fires.
    if (!which || selectedIndex < 0 || entryValues == null) return;
    String value = entryValues[selectedIndex].toString();
    persistValue(value);
    // The listener is called after the value is written, with the same preferences and key.
    if (changeListener != null) {
      changeListener.onSharedPreferenceChanged(preferences, key);
    }
  }

  public final int findValueIndex(String value) {
    if (value != null && entryValues != null) {
      // Scans from the end, so with duplicates the last match wins: values {"a","b","a"} and "a"
      // give 2, not 0.
      for (int i = entryValues.length - 1; i >= 0; i--) {
        if (entryValues[i].equals(value)) return i;
      }
    }
    return -1;
  }

  public final void persistValue(String value) {
    // When validateKey fails nothing happens, not even a summary update.
    if (!validateKey()) return;
    int index = findValueIndex(value);
    if (index == -1) {
      if (entryValues != null && entryValues.length != 0) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < entryValues.length; i++) {
          if (sb.length() > 0) {
            sb.append(", ");
          }
          sb.append(entryValues[i]);
        }
      }
      // An unknown value is not written to preferences; the in-memory value is cleared and the
      // summary switches to incorrectValueText.
      this.value = null;
      summaryText = incorrectValueText;
      if (!TextUtils.isEmpty(additionalSummary)) {
        setSummary(summaryText + "\n\n" + additionalSummary);
        return;
      }
      setSummary(summaryText);
    } else {
      this.value = value;

      // apply updates the in-memory preferences at once and writes to disk in the background.
      preferences.edit().putString(key, this.value).apply();

      // The summary label is the entry at the same index, or empty when entries is null.
      summaryText = (index >= 0 && entries != null ? entries[index] : "").toString();
      if (!TextUtils.isEmpty(additionalSummary)) {
        setSummary(summaryText + "\n\n" + additionalSummary);
      } else if (longEntries != null && longEntries.length > 0 && index >= 0 && index < longEntries.length) {
        // The long entry is used only when its array covers the index; example: entries
        // {"Small","Large"}, longEntries {"Fits more","Easier to read"} and index 1 give
        // "Large\n\nEasier to read".
        setSummary(summaryText + "\n\n" + longEntries[index]);
      } else {
        setSummary(summaryText);
      }
    }
  }

  @Override
  public final void onRestoreInstanceState(Parcelable savedState) {
    // Only the exact SavedState class is unpacked; any other state, including a subclass, goes
    // straight to the parent.
    if (savedState == null || !savedState.getClass().equals(SavedState.class)) {
      super.onRestoreInstanceState(savedState);
    } else {
      SavedState s = (SavedState) savedState;
      Parcelable a = s.getSuperState();
      super.onRestoreInstanceState(a);
      // The value is checked against the saved arrays, which are assigned first.
      this.entries = s.entries;
      this.longEntries = s.longEntries;
      this.entryValues = s.entryValues;
      // Replays the saved value through persistValue, which also writes it back to preferences and
      // rebuilds the summary.
      persistValue(s.value);

      // When the parent state records an open dialog, restoringDialog is set before the dialog is
      // shown again with its saved dialogState.
      if (a != null && a.getClass().equals(DialogPreference.SavedState.class)) {
        DialogPreference.SavedState ds = (DialogPreference.SavedState) a;
        if (ds.isDialogShowing) {
          restoringDialog = true;
          customDialog.show(ds.dialogState);
        }
      }
    }
  }

  @Override
  public final Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState myState    = new SavedState(superState);
    // Arrays are stored by reference here and flattened to strings only when written to the
    // parcel.
    myState.value = getValue();
    myState.entries = entries;
    myState.longEntries = longEntries;
    myState.entryValues = entryValues;
    return myState;
  }
  public void setAdapter(SingleChoiceAdapterBase adapp) {
    // Passing null switches back to the default adapter, created on the next onCloseClick.
    hasCustomAdapter = adapp != null;
    this.adapter     = adapp;
    if (adapp != null) this.adapter.preference = this;
    // If the list already exists, the new adapter is attached right away.
    if (recycler != null) recycler.setAdapter(this.adapter);
  }

  public void setAdditionalSummary(String additionalSummary) {
    this.additionalSummary = additionalSummary;
  }

  public void setIncorrectValueText(String text) {
    this.incorrectValueText = text;
  }

  /**
   * Podaje klucz preferencji. Jesli preferencja nie istnieje to zostanie
   * ustawiona pierwsza wartosc.
   */
  @Override
  public void setKey(String key) {
    super.setKey(key);

    // Without entry values there is nothing to check against, so the stored value and summary are
    // left untouched.
    if (entryValues == null || entryValues.length <= 0) return;
    // A stored empty string counts as missing; a stored value not in entryValues leaves value null
    // and shows incorrectValueText.
    if (preferences.contains(this.key) && !TextUtils.isEmpty(preferences.getString(this.key, "")))
      persistValue(preferences.getString(this.key, ""));
    else persistValue(entryValues[0].toString());
  }

  public void setSummary(CharSequence summary) {
    // null clears the text, a different non-null summary replaces it as a String, and an equal one
    // keeps it; the resulting summaryText is then passed on.
    if (summary == null && summaryText != null) this.summaryText = null;
    else if (summary != null && !summary.equals(summaryText)) this.summaryText = summary.toString();
    setSummary(this.summaryText);
  }

  /**
   * Ilosc linijek tekstu podanego pozycji w liscie
   */
  public void setTextMaxLines(int textMaxLines) {
    // Stored for later refreshes and pushed to an existing adapter at once.
    this.textMaxLines = textMaxLines;
    if (adapter != null) {
      adapter.maxLines = textMaxLines;
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Ustawia wartość ListPreference za pomocą indeksu.
   */
  public void setValueIndex(int index) {
    if (entryValues != null) {
      // index must be within entryValues; otherwise the array access throws.
      persistValue(entryValues[index].toString());
    }
  }

  /**
   * Tworzy ImageView z danym drawable i umieszcza go w widget_frame.
   */
  public void setWidgetButtonDrawable(Drawable d) {
    // null is ignored; every call adds another ImageView to the widget frame.
    if (d != null) {
      ViewGroup parent = (ViewGroup) findViewById(android.R.id.widget_frame);
      ImageView v      = new ImageView(getContext());
      v.setImageDrawable(d);
      parent.addView(v);
    }
  }

  /**
   * Parcel layout: super state, value, then for each of entries, longEntries and entryValues an
   * int length followed by a string array; reader and writer must keep this order.
   */
  public static class SavedState extends AbsSavedState {
    public String value;
    public CharSequence[] entries;
    public CharSequence[] longEntries;
    public CharSequence[] entryValues;
    public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
      public final SavedState createFromParcel(Parcel in) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      // The supplied loader is ignored and this class's own loader is used, as in the one-argument
      // form.
      public final SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      public final SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };

    @TargetApi(Build.VERSION_CODES.N)
    public SavedState(Parcel source, ClassLoader classLoader) {
      super(source, classLoader);

      value = source.readString();
      final int lengthEntries = source.readInt();
      final String[] arrayEntries = new String[lengthEntries];
      // readStringArray fills a pre-sized array and requires it to match the length written by
      // writeStringArray, which the preceding int supplies.
      source.readStringArray(arrayEntries);
      // A null array written as length 0 comes back as an empty array, not null.
      if (lengthEntries == 0) {
        entries = new CharSequence[0];
      } else {
        entries = new CharSequence[lengthEntries];
        System.arraycopy(arrayEntries, 0, entries, 0, lengthEntries);
      }

      final int lengthLongEntries = source.readInt();
      final String[] arrayLongEntries = new String[lengthLongEntries];
      source.readStringArray(arrayLongEntries);
      if (lengthLongEntries == 0) {
        longEntries = new CharSequence[0];
      } else {
        longEntries = new CharSequence[lengthLongEntries];
        System.arraycopy(arrayLongEntries, 0, longEntries, 0, lengthLongEntries);
      }

      final int lengthEntryValues = source.readInt();
      final String[] arrayEntryValues = new String[lengthEntryValues];
      source.readStringArray(arrayEntryValues);
      if (lengthEntryValues == 0) {
        entryValues = new CharSequence[0];
      } else {
        entryValues = new CharSequence[lengthEntryValues];
        System.arraycopy(arrayEntryValues, 0, entryValues, 0, lengthEntryValues);
      }
    }

    /**
     * Used when saving; onSaveInstanceState fills the fields afterwards.
     */
    public SavedState(Parcelable superState) {
      super(superState);
    }


    public static String[] toStringArray(CharSequence[] charArr) {
      // null and empty both become an empty array, keeping the written length in step with the
      // array.
      if (charArr == null || charArr.length == 0) return new String[0];
      // Each element goes through toString, so any styling spans are lost in the parcel.
      final int len = charArr.length;
      final String[] stringArr = new String[len];
      for (int i = 0; i < len; i++)
        stringArr[i] = charArr[i].toString();
      return stringArr;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeString(value);

      // The length written is 0 for null or empty, matching what toStringArray produces.
      final int lengthEntries = entries == null || entries.length == 0 ? 0: entries.length;
      out.writeInt(lengthEntries);
      final String[] arrayEntries = toStringArray(entries);
      out.writeStringArray(arrayEntries);

      final int lengthLongEntries = longEntries == null || longEntries.length == 0 ? 0: longEntries.length;
      out.writeInt(lengthLongEntries);
      final String[] arrayLongEntries = toStringArray(longEntries);
      out.writeStringArray(arrayLongEntries);

      final int lengthEntryValues = entryValues == null || entryValues.length == 0 ? 0: entryValues.length;
      out.writeInt(lengthEntryValues);
      final String[] arrayEntryValues = toStringArray(entryValues);
      out.writeStringArray(arrayEntryValues);
    }


  }
}
