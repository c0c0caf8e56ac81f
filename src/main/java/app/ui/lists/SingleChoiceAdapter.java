/*
 * Shows a list of text options, each with a radio button, and checks the row whose position equals
 * selectedIndex. The items, the line limit and the selection come from the base class. The
 * constructor starts with an empty list and one line per item. Clicks on the radio button and
 * clicks on the whole row go to separate listeners, each given the row's position.
 */
package app.ui.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.PreferenceIds;
import com.drabedex.preference.PreferenceLayouts;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public final class SingleChoiceAdapter extends SingleChoiceAdapterBase<RecyclerView.ViewHolder> {

    public final LayoutInflater inflater;

    public SingleChoiceAdapter(Context context) {
        maxLines = 1;
        items    = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(PreferenceLayouts.preference_recycler_item_single_choice, parent, false);
        return new SingleChoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only SingleChoiceViewHolder.
        final SingleChoiceViewHolder skH = (SingleChoiceViewHolder) holder;
        skH.txtText.setText(items.get(position));
        skH.txtText.setMaxLines(maxLines);

        MaterialRadioButton radioButton = skH.radRadio;
        // The checked state is set on every bind, so a recycled row does not keep the mark of a
        // previous row.
        radioButton.setChecked(position == selectedIndex);
        // The listeners are rebuilt on each bind so they carry the position the row now shows.
        radioButton.setOnClickListener(new ListItemClickListener(this, position));

        skH.itemView.setOnClickListener(new ListOptionClickListener(this, skH, position));
    }

    public final class SingleChoiceViewHolder extends RecyclerView.ViewHolder {
        public final MaterialTextView     txtText;
        public final MaterialRadioButton  radRadio;

        public SingleChoiceViewHolder(View v) {
            super(v);
            txtText  = v.findViewById(PreferenceIds.cx_listItem_txtText);
            radRadio = v.findViewById(PreferenceIds.cx_listItem_radRadio);
        }
    }
}
