package app.ui.lists;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.v3.ListPreference;

import java.util.List;

public abstract class SingleChoiceAdapterBase<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public ListPreference preference;
    public int pressedIndex;
    /** Lines each item's text may take. */
    public int maxLines;
    public int selectedIndex;
    public List<String> items;

    @Override
    public final int getItemCount() {
        // A null item list yields zero rows instead of a NullPointerException.
        return items != null ? items.size() : 0;
    }
}
