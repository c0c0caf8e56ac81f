/*
 * Shared state for multi-choice list adapters: the item texts, a parallel list of checked flags
 * and the preference the choices belong to. The item count comes from items alone and is zero when
 * items is null.
 */
package app.ui.lists;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.v3.MultipleItemsListPreference;

import java.util.List;

public abstract class MultiChoiceAdapterBase<VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> {
    /**
     * Expected to hold one entry for each index of items.
     */
    public List<Boolean> checkedStates;
    public List<String> items;
    public MultipleItemsListPreference preference;

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
