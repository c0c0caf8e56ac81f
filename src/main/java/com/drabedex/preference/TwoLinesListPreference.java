/*
 * Two-line variant of the v3 list preference: when subItems are set, the dialog shows a
 * RecyclerView whose adapter gets both the entries and the subItems; otherwise the superclass
 * handles the dialog. onCloseClick finds the RecyclerView in the dialog view and attaches a fresh
 * adapter, and onQuitClick must run after it, because it fills that adapter, marks the row of the
 * current value and may scroll to it. A tap on a row records the index, dismisses the dialog and
 * reports a positive result.
 */
package com.drabedex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import listadapter.RecyclerListAdapter;
import reporting.ErrorReporter;

public final class TwoLinesListPreference extends com.drabedex.preference.v3.ListPreference
{
	public static final int DEFAULT_INDEX = 0;
	public RecyclerView recyclerView;
	public RecyclerListAdapter<String> subItemsAdapter;
	public String[] subItems;
	/**
	 * Values index-aligned with subItems, read through selectedIndex by getSelectedSubItemValue.
	 */
	public String[] subItemsValues;

	public TwoLinesListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The recycler layout provides the list that onCloseClick looks up by id.
		setDialogLayoutResource(PreferenceLayouts.preference_dialog_recycler);
	}

	public void setSubItems(String[] subItems) {
		this.subItems = subItems;
	}

	public void setSubItemsValues(String[] subItemsValues) {
		this.subItemsValues = subItemsValues;
	}

	@Override
	public final void onCloseClick(View subItemsView) {
		if(subItems != null && subItems.length != 0) {
			recyclerView = (RecyclerView) subItemsView.findViewById(PreferenceIds.cxPref_lstRecycler);
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
			subItemsAdapter = new RecyclerListAdapter<>(getContext());
			recyclerView.setAdapter(subItemsAdapter);
		}
		else {
			super.onCloseClick(subItemsView);
		}
    }

	@Override
	public final void onQuitClick(View subItemsView) {
		if(subItems != null && subItems.length != 0) {
			// Both arrays are needed to turn the current value into a row index, so either being
			// null throws.
			if ((entries == null) || (entryValues == null)) {
				throw new IllegalStateException("TwoLinesListPreference '" + getTitle() + "' with key: '" + getKey() + "' requires an entries array and an entryValues array.");
			}
			selectedIndex = findValueIndex(value);
			String[] mArrayAdapter = new String[entries.length];
			for (int i = 0; i < mArrayAdapter.length; i++)
				mArrayAdapter[i] = ((String) entries[i]);
			subItemsAdapter.selectedPosition = findValueIndex(value);
			List<String> items = Arrays.asList(mArrayAdapter);
			List<String> subItemsList = Arrays.asList(subItems);
			RecyclerListAdapter<String> adapter = subItemsAdapter;
			adapter.items = items;
			adapter.subItems = subItemsList;
			adapter.notifyDataSetChanged();
			// The selected row is derived from value again and used as the scroll target.
			int selectedIndex = subItemsAdapter.selectedPosition = findValueIndex(value);
			if(scrollToSelection) {
				recyclerView.scrollToPosition(selectedIndex);
			}
			// A tap picks the entry at once, as in the one-line list.
			subItemsAdapter.itemSelectedListener = position -> {
				this.selectedIndex = position;
				customDialog.dialog.dismiss();
				onResult(true);
			};
		}
		else {
			super.onQuitClick(subItemsView);
		}
	}

	public String getSelectedSubItemValue()  {
        if(subItemsValues != null) {
            // An index past the end is reported through ErrorReporter and yields an empty string
            // rather than throwing; a null array is handled the same way.
            if(selectedIndex < subItemsValues.length) {
                return subItemsValues[selectedIndex];
            }
            else {
                ErrorReporter.logException(new Exception("Failed to get subItemValue with index: " + selectedIndex + " for array with size: " + subItemsValues.length));
                return "";
            }
        }
        else {
            ErrorReporter.logException(new Exception("Null subItemsValues array"));
            return "";
        }
	}
}
