/*
 * Click handler for one option of a single-choice list. It stores the option's index in the list
 * preference, dismisses the preference's dialog and reports a positive result. It does nothing
 * while the owning adapter has no preference.
 */
package app.ui.lists;

import android.view.View;

import com.drabedex.preference.v3.ListPreference;

public final class ListItemClickListener implements View.OnClickListener {

    public final SingleChoiceAdapter owner;
    public final int index;

    public ListItemClickListener(SingleChoiceAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        SingleChoiceAdapterBase owner = this.owner;
        if (owner.preference != null) {
            ListPreference pref = (ListPreference)owner.preference;
            // The index is set before onResult so that the result handling sees the new choice.
            pref.selectedIndex = index;
            pref.customDialog.dialog.dismiss();
            pref.onResult(true);
        }
    }
}
