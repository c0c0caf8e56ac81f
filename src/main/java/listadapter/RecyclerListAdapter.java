/*
 * Rows are bound from items, with subItems read by the same index. The row count follows items
 * alone, so subItems may be shorter or null. selectedPosition starts at -1, which matches no row,
 * so no radio is checked until a tap. A tap stores the position, rebinds all rows and then calls
 * the listener if one is set. Because items is a public field, code that replaces it must call
 * notifyDataSetChanged itself.
 */
package listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.PreferenceIds;
import com.drabedex.preference.PreferenceLayouts;

import java.util.List;

/**
 * Single-choice list whose rows show an item and, under it, the sub item at the same position. A
 * tap marks the row and reports its position to itemSelectedListener.
 */
public final class RecyclerListAdapter<T> extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> {

    public interface ItemSelectedListener {
        void onItemSelected(int position);
    }

    public final LayoutInflater inflater;
    public List<T> items;
    public List<T> subItems;
    public int selectedPosition = -1;
    public ItemSelectedListener itemSelectedListener;

    public RecyclerListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null items list shows as an empty list.
        return items != null ? items.size() : 0;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(PreferenceLayouts.preference_recycler_item_twolines, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // String.valueOf renders a null item as the text "null".
        holder.text.setText(String.valueOf(items.get(position)));
        // A missing or empty sub item hides the second line.
        T sub = subItems != null && position < subItems.size() ? subItems.get(position) : null;
        String subText = sub != null ? String.valueOf(sub) : "";
        holder.subText.setText(subText);
        holder.subText.setVisibility(subText.isEmpty() ? View.GONE : View.VISIBLE);
        holder.radio.setChecked(position == selectedPosition);
        // The same listener goes on both the row and the radio, so tapping the radio itself also
        // moves the selection and reports it.
        View.OnClickListener select = v -> {
            selectedPosition = position;
            // A full rebind is needed so that the previously checked row's radio gets cleared.
            notifyDataSetChanged();
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected(position);
            }
        };
        holder.itemView.setOnClickListener(select);
        holder.radio.setOnClickListener(select);
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final TextView subText;
        public final RadioButton radio;

        public ItemViewHolder(View view) {
            super(view);
            text = view.findViewById(android.R.id.text1);
            subText = view.findViewById(android.R.id.text2);
            radio = view.findViewById(PreferenceIds.cx_listItem_radRadio);
        }
    }
}
