/*
 * RecyclerView adapter for a multi-choice preference list. Each row is a CheckedTextView found by
 * android.R.id.text1 in the inflated layout. Binding fills the row's text and checked state from
 * the parallel items and checkedStates lists, and attaches a fresh listener that toggles that
 * position. Both lists start empty, so callers fill them before the list is shown.
 */
package app.ui.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;

import java.util.ArrayList;

public final class MultiChoiceListAdapter extends MultiChoiceAdapterBase<RecyclerView.ViewHolder> {

    public final int maxLines;
    public final LayoutInflater inflater;

    public MultiChoiceListAdapter(Context context) {
        checkedStates = new ArrayList<>();
        items = new ArrayList<>();
        // Every row in this adapter is limited to a single line of text.
        maxLines = 1;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MultiChoiceViewHolder holder = (MultiChoiceViewHolder) viewHolder;
        holder.checkedTextView.setMaxLines(maxLines);
        CheckedTextView view = holder.checkedTextView;
        view.setText(items.get(i));
        view.setChecked((Boolean) this.checkedStates.get(i));
        // A new listener on each bind ties the view to its current position and holder after
        // recycling.
        view.setOnClickListener(new MultiChoiceClickListener(this, i, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int cx_pref_row_multiple_v3 = LayoutIds.cx_pref_row_multiple_v3;
        View view = inflater.inflate(cx_pref_row_multiple_v3, parent, false);
        MultiChoiceListAdapter.MultiChoiceViewHolder holder = new MultiChoiceViewHolder(view);
        holder.checkedTextView = (CheckedTextView) view.findViewById(android.R.id.text1);
        return holder;
    }

    /**
     * This holder class is non-static, so each holder keeps a reference to its adapter.
     */
    public final class MultiChoiceViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView checkedTextView;

        public MultiChoiceViewHolder(View view) {
            super(view);
        }
    }
}
