/*
 * Click handler for one option row of a single-choice list. It checks the row's radio button,
 * records the index in the list preference, dismisses the preference's dialog and calls
 * onResult(true). Nothing happens when the adapter holds no preference.
 */
package app.ui.lists;

import android.view.View;

import com.drabedex.preference.v3.ListPreference;

public final class ListOptionClickListener implements View.OnClickListener {
    public final SingleChoiceAdapter owner;
    public final SingleChoiceAdapter.SingleChoiceViewHolder holder;
    public final int index;

    public ListOptionClickListener(SingleChoiceAdapter owner, SingleChoiceAdapter.SingleChoiceViewHolder holder, int index) {
        this.owner = owner;
        this.holder = holder;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        if (owner.preference != null) {
            // The radio button is checked first, so the row shows the choice before the dialog
            // closes and the result is handled.
            holder.radRadio.setChecked(true);

            ListPreference pref = (ListPreference)owner.preference;
            pref.selectedIndex = index;
            pref.customDialog.dialog.dismiss();
            pref.onResult(true);
        }
    }
}
