/*
 * Flips one row's checked state in three places kept at the same index: the adapter's
 * checkedStates list, the row's CheckedTextView and the preference's temporaryCheckedItems array.
 * Each of these must be longer than position, or the click throws an index exception.
 */
package app.ui.lists;

import android.view.View;

import java.util.List;

public final class MultiChoiceClickListener implements View.OnClickListener {
    public final MultiChoiceListAdapter adapter;
    public final int position;
    public final MultiChoiceListAdapter.MultiChoiceViewHolder holder;

    public MultiChoiceClickListener(MultiChoiceListAdapter adapter, int position, MultiChoiceListAdapter.MultiChoiceViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        MultiChoiceListAdapter session = adapter;

        List<Boolean> states = session.checkedStates;
        int index = position;
        // Example: a stored false at index 2 becomes true, and true is then written to the list,
        // the view and the array.
        boolean newState = !states.get(index);

        adapter.checkedStates.set(index, newState);

        holder.checkedTextView.setChecked(newState);

        adapter.preference.temporaryCheckedItems[index] = newState;
    }
}
