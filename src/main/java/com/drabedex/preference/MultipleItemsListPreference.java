/*
 * Multi-select list preference shown in a dialog, keeping two parallel flag arrays: checkedItems
 * for the committed selection and checkedItemsBackup for edits in progress. Item clicks and the
 * invert button change only the backup. A positive close copies the backup into checkedItems,
 * stores it encoded with BooleanArrayCodec under the key and notifies the change listener, while a
 * negative close copies checkedItems back over the backup. The summary lists the checked entries,
 * joined by commas when long values are set and grouped into ranges otherwise. Entries, both flag
 * arrays and the long values are parceled so the selection and an open dialog survive recreation.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.customview.view.AbsSavedState;

import java.util.ArrayList;
import java.util.List;

import codec.BooleanArrayCodec;
import dialog.DialogBindListener;
import listadapter.ChoiceListAdapter;

@Deprecated
public final class MultipleItemsListPreference extends DialogPreference implements DialogBindListener, AdapterView.OnItemClickListener
{
  /**
   * Pending selection edited while the dialog is open; it becomes the committed selection only on
   * a positive close.
   */
  public boolean[] checkedItemsBackup;
  /**
   * Committed selection, index-aligned with entries; the summary, persistence and getSetLongValues
   * read from it.
   */
  public boolean[] checkedItems;
  public CharSequence[] entries;
  /**
   * Optional numeric value per entry; when present, setValues and getSetLongValues map between
   * values and indices, and the summary becomes a plain comma list.
   */
  public long[] longEntryValues;
  public ImageView invertSelectionButton;
  public ListView listView;
  public String noneSelectedSummary;
  public boolean colorButtonsPanel;

  public MultipleItemsListPreference(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public void setCheckedItems(final boolean[] checkedItems) {
    // Entries must be set first, since their length is the check; a null or mismatched array
    // throws.
    if (checkedItems == null || checkedItems.length != entries.length) {
      throw new IllegalStateException("Entries and checked values length must be equal.");
    }
    this.checkedItems = checkedItems;
    // The clone lets dialog edits go to the backup while the caller's array stays the committed
    // selection.
    checkedItemsBackup = checkedItems.clone();
    updateSummary();
  }

  public void setEntries(final CharSequence[] entries) {
    this.entries = entries;
    // A selection that still matches the new length is kept; otherwise both arrays reset to
    // unchecked, e.g. going from 3 to 5 entries clears every earlier check.
    if (checkedItems == null || checkedItems.length != entries.length) {
      checkedItems = new boolean[entries.length];
      checkedItemsBackup = new boolean[entries.length];
    }
    updateSummary();
  }

  public void setNoneItemSelectedMessage(final String noneItemSelectedMessage) {
    noneSelectedSummary = noneItemSelectedMessage;
  }
  
  public void setNoneItemSelectedMessage(final int noneItemSelectedMessage) {
    setNoneItemSelectedMessage(getContext().getString(noneItemSelectedMessage));
  }

  public void setEntries(final int entriesResId) {
    setEntries(getContext().getResources().getTextArray(entriesResId));
  }

  public void setColorButtonsPanel(final boolean colorButtonsPanel) {
    this.colorButtonsPanel = colorButtonsPanel;
  }
  
  public void setLongEntryValues(final long[] longEntryValues) {
    // Entries must be set first, as their length is the check.
    if (longEntryValues == null || longEntryValues.length != entries.length) {
      throw new IllegalStateException("Long entry values and entries values length must be equal.");
    }
    this.longEntryValues = longEntryValues;
  }
  
  public void setValues(final long[] values) {
    // Each entry whose value appears in values is checked in both arrays; entries that are not
    // found keep their current flags, and the break makes duplicate values harmless. Requires
    // longEntryValues to be set.
    for (int i = 0; i < longEntryValues.length; ++i) {
      for (int j = 0; j < values.length; ++j) {
        if (longEntryValues[i] == values[j]) {
          checkedItems[i] = true;
          checkedItemsBackup[i] = true;
          break;
        }
      }
    }
    updateSummary();
  }

  @Override
  public final void onBindDialogView(final View view) {
    // Each entry is cast to String for the adapter, so entries must be String instances.
    final String[] mArrayAdapter = new String[entries.length];
    for (int i = 0; i < mArrayAdapter.length; ++i) {
      mArrayAdapter[i] = (String)entries[i];
    }
    final ChoiceListAdapter<String> adapter = new ChoiceListAdapter<String>(getContext(), ResourceLayouts.preference_simple_list_item_multiple_choice_material, mArrayAdapter);
    listView = (ListView)view.findViewById(android.R.id.list);
    listView.setAdapter(adapter);
    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    // Clicks reach onItemClick, which copies the list's checked state into the backup.
    listView.setOnItemClickListener((AdapterView.OnItemClickListener)this);
    invertSelectionButton = (ImageView)view.findViewById(ResourceIds.cfPref_btnInvertSelection);
    // The invert button is shown only when there are two or more entries.
    invertSelectionButton.setVisibility((entries.length > 1) ? View.VISIBLE : View.GONE);
    invertSelectionButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // Flips every pending flag and mirrors it in the list while checkedItems stays untouched,
        // so a cancel undoes the inversion; e.g. [true, false, true] becomes [false, true, false].
        for (int i = 0; i < checkedItems.length; ++i) {
          final boolean[] backup = checkedItemsBackup;
          final boolean b = !checkedItemsBackup[i];
          backup[i] = b;
          listView.setItemChecked(i, b);
        }
      }
    });
    // The list opens on the committed selection; after any earlier cancel the backup equals it.
    for (int j = 0; j < checkedItems.length; ++j) {
      listView.setItemChecked(j, checkedItems[j]);
    }
    dialogHelper.colorButtonsPanel = colorButtonsPanel;
    if (!TextUtils.isEmpty((CharSequence)positiveButtonText)) {
      dialogHelper.setPositiveButtonText(positiveButtonText);
    }
    dialogHelper.viewBound = true;
  }

  @Override
  public final void persistDialogResult(final boolean positiveResult) {
    if (positiveResult) {
      // A copy rather than the backup itself, so edits in the next dialog session cannot change
      // the committed selection.
      checkedItems = checkedItemsBackup.clone();
      // The whole selection is stored as one encoded string under the preference key and written
      // with apply.
      if (shouldPersist()) {
    	  sharedPreferences.edit().putString(getKey(), BooleanArrayCodec.encode(checkedItems)).apply();
      }
      updateSummary();
      if (onSharedPreferenceChangeListener != null) {
    	  // The listener is called directly once the value is written and the summary refreshed.
    	  onSharedPreferenceChangeListener.onSharedPreferenceChanged(sharedPreferences, key);
      }
    }
    else {
      // A cancel discards pending edits by resetting the backup to the committed flags.
      checkedItemsBackup = (boolean[])checkedItems.clone();
    }
  }

  public boolean[] getCheckedItems() {
	  return checkedItems;
  }

  public final void updateSummary() {
    // A null or empty selection shows noneSelectedSummary.
    if (checkedItems != null && checkedItems.length != 0) {
      // With long values, checked entries are joined by commas, e.g. "A, C"; if nothing is checked
      // the summary is an empty string, not noneSelectedSummary.
      if (longEntryValues != null) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < checkedItems.length; ++i) {
          if (checkedItems[i]) {
            if (builder.length() > 0) {
              builder.append(", ");
            }
            builder.append(entries[i]);
          }
        }
        setSummary(builder.toString());
      }
      else {
        final StringBuilder builder2 = new StringBuilder();
        int checkedCount = 0;
        for (int j = 0; j < checkedItems.length; ++j) {
          if (checkedItems[j]) {
            ++checkedCount;
          }
        }
        if (checkedCount == 0) {
          setSummary(noneSelectedSummary);
          return;
        }
        // Consecutive checked entries are shown as a "first - last" range
        int rangeStart = -1;
        boolean inRange = false;
        int rangeLength = 0;
        int rangeEnd = -1;
        // checkedCount counts down, so a separator is added only while checked items remain.
        // Example with entries A to E and flags [T, T, F, T, F]: the run A, B closes at C and
        // gives "A - B", one item is left so ", " follows; D closes at E as a single "D" with none
        // left, so the summary is "A - B, D".
        for (int k = 0; k < checkedItems.length; ++k) {
          final boolean checked = checkedItems[k];
          if (checked) {
            if (!inRange) {
              rangeStart = k;
              inRange = true;
              rangeLength = 1;
            }
            else {
              ++rangeLength;
            }
            --checkedCount;
            rangeEnd = k;
          }
          // A run closes at the first unchecked index, or at the last index, so a run reaching the
          // end is still written.
          if ((!checked || k == checkedItems.length - 1) && inRange) {
            if (rangeLength == 1) {
              builder2.append(entries[rangeStart]);
            }
            else {
              builder2.append(entries[rangeStart] + " - " + entries[rangeEnd]);
            }
            if (checkedCount > 0) {
              builder2.append(", ");
            }
            inRange = false;
          }
        }
        setSummary(builder2.toString());
      }
    }
    else {
      setSummary(noneSelectedSummary);
    }
  }

  @Override
  public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    // Only the pending array changes; position matches the entry index because the adapter is
    // built from entries in order.
    checkedItemsBackup[position] = listView.isItemChecked(position);
  }

  @Override
  public final void onRestoreInstanceState(final Parcelable state) {
    if (state == null || !state.getClass().equals(SavedState.class)) {
      super.onRestoreInstanceState(state);
    }
    else {
      final SavedState savedState = (SavedState)state;
      final Parcelable superState = savedState.getSuperState();
      super.onRestoreInstanceState(superState);
      setColorButtonsPanel(savedState.colorButtonsPanel);
      entries = savedState.entries;
      checkedItems = savedState.checkedItems;
      checkedItemsBackup = savedState.checkedItemsBackup;
      // writeToParcel writes a null array as length zero, so an empty array read back becomes null
      // again, keeping updateSummary in range mode.
      longEntryValues = (savedState.longEntryValues != null && savedState.longEntryValues.length != 0) ? savedState.longEntryValues : null;
      updateSummary();
      // The superclass writes its SavedState only while the dialog is showing, so the dialog
      // reopens with its saved Bundle only in that case.
      if (superState != null && superState.getClass().equals(DialogPreference.SavedState.class)) {
        final DialogPreference.SavedState savedState2 = (DialogPreference.SavedState)superState;
        if (savedState2 != null && savedState2.dialogShowing) {
          showDialogOnRestore = true;
          dialogHelper.show(savedState2.dialogState);
        }
      }
    }
  }

  @Override
  public final Parcelable onSaveInstanceState() {
    // This always returns this class's SavedState; the wrapped superclass state is a
    // DialogPreference.SavedState only when the dialog was open.
    final SavedState myState = new SavedState(super.onSaveInstanceState());
    myState.colorButtonsPanel = colorButtonsPanel;
    myState.entries = entries;
    myState.checkedItems = checkedItems;
    myState.checkedItemsBackup = checkedItemsBackup;
    myState.longEntryValues = longEntryValues;
    return myState;
  }

  @NonNull
  public List<Long> getSetLongValues() {
    final ArrayList<Long> list = new ArrayList<Long>();
    if (longEntryValues != null && longEntryValues.length == checkedItems.length) {
      for (int i = 0; i < checkedItems.length; ++i) {
        if (checkedItems[i]) {
          list.add(longEntryValues[i]);
        }
      }
    }
    return list;
  }

  @Override
  public String getSummary() {
    return summary;
  }

  /**
   * Parcel order is the superclass state, colorButtonsPanel as 1 or 0, then entries, checkedItems,
   * checkedItemsBackup and longEntryValues, each as a length followed by the array; a null array
   * is written as length zero and comes back empty.
   */
  public static class SavedState extends AbsSavedState {
    public CharSequence[] entries;
    public boolean[] checkedItems;
    public boolean[] checkedItemsBackup;
    public boolean colorButtonsPanel;
    public long[] longEntryValues;

    @TargetApi(24)
    public SavedState(final Parcel source, final ClassLoader loader) {
      super(source, loader);
      colorButtonsPanel = source.readInt() == 1;
      // Each length read first sizes the array that the next read fills, so this order must match
      // writeToParcel exactly.
      final int int1 = source.readInt();
      final String[] array = new String[int1];
      source.readStringArray(array);
      CharSequence[] array2;
      if (int1 == 0) {
        array2 = new CharSequence[0];
      }
      else {
        array2 = new CharSequence[int1];
        System.arraycopy(array, 0, array2, 0, int1);
      }
      entries = array2;
      checkedItems = new boolean[source.readInt()];
      source.readBooleanArray(checkedItems);
      checkedItemsBackup = new boolean[source.readInt()];
      source.readBooleanArray(checkedItemsBackup);
      longEntryValues = new long[source.readInt()];
      source.readLongArray(longEntryValues);
    }

    @Override
    public final void writeToParcel(final Parcel out, final int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(colorButtonsPanel ? 1 : 0);
      if (entries != null) {
        out.writeInt(entries.length);
        final CharSequence[] entries = this.entries;
        int length;
        if (entries == null || entries.length == 0) {
          length = 0;
        }
        else {
          length = entries.length;
        }
        final String[] array = new String[length];
        if (this.entries != null && this.entries.length != 0) {
          for (int i = 0; i < array.length; ++i) {
            // Entries are flattened to plain strings, so any styling in the CharSequence is lost
            // across a parcel.
            array[i] = this.entries[i].toString();
          }
        }
        out.writeStringArray(array);
      }
      else {
        out.writeInt(0);
        out.writeStringArray(new String[0]);
      }
      if (checkedItems != null) {
        out.writeInt(checkedItems.length);
        out.writeBooleanArray(checkedItems);
      }
      else {
        out.writeInt(0);
        out.writeBooleanArray(new boolean[0]);
      }
      if (checkedItemsBackup != null) {
        out.writeInt(checkedItemsBackup.length);
        out.writeBooleanArray(checkedItemsBackup);
      }
      else {
        out.writeInt(0);
        out.writeBooleanArray(new boolean[0]);
      }
      if (longEntryValues != null) {
        out.writeInt(longEntryValues.length);
        out.writeLongArray(longEntryValues);
      }
      else {
        out.writeInt(0);
        out.writeLongArray(new long[0]);
      }
    }

    public SavedState(final Parcelable superState) {
      super(superState);
    }
    
    public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
      public SavedState createFromParcel(final Parcel in, final ClassLoader loader) {
        // The loader passed in is ignored in favour of this class's own loader.
        return new SavedState(in, SavedState.class.getClassLoader());
      }
      
      public SavedState createFromParcel(final Parcel in) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }
      
      public SavedState[] newArray(final int size) {
        return new SavedState[size];
      }
    };
  }
}
