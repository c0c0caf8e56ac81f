/*
 * Lists ProductItem rows in a RecyclerView. Each item's index is its view type and picks one of
 * three layouts: 0, 2, or any other value. Every row uses a SubscriptionViewHolder tied to the
 * shared presenter. Binding shows the cleaned product name. For a non-zero index, it also hands
 * the item to the SubscriptionBinder that the presenter maps to the item's productId.
 */
package products;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.ItemAdapterListener;
import app.billing.ProductItem;
import app.billing.SubscriptionBinder;
import app.billing.SubscriptionPresenter;
import app.billing.SubscriptionViewHolder;
import res.LayoutIds;

import java.util.ArrayList;
import java.util.Map;

public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemAdapterListener {

  /**
   * A null list is treated as empty.
   */
  public ArrayList<ProductItem> items;
  public SubscriptionPresenter presenter;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 0) {
      View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.afk_gsa_jfasw_hafva, parent, false);
      return new SubscriptionViewHolder(view, presenter);
    }
    if (viewType == 2) {
      View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.afk_gsa_cgsdgsdg, parent, false);
      return new SubscriptionViewHolder(view, presenter);
    }
    View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.afk_gsa_jfasw, parent, false);
    return new SubscriptionViewHolder(view, presenter);
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The null case is unreachable in practice, since getItemCount reports 0 then.
    return items == null ? 0 : items.get(position).index;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    SubscriptionViewHolder viewHolder = (SubscriptionViewHolder) holder;
    ProductItem item = items == null ? null : items.get(position);
    if (item != null) {
      String name = item.name;
      if (name.startsWith("cx:")) {
        // For example, "cx:Pro (My App)" first becomes "Pro (My App)".
        name = name.substring(3);
      }
      // Drop the trailing "(...)" part of the product name
      String label = name.contains("(") && name.contains(")") ? name.substring(0, name.indexOf("(")) : name;
      viewHolder.titleView.setText(label);
      // Index-0 items get only their label. For other items, a productId missing from
      // presenter.itemMapper.state yields null, and the bindView call then throws
      // NullPointerException.
      if (item.index != 0) {
        ((SubscriptionBinder) ((Map) presenter.itemMapper.state).get(item.productId)).bindView(item, viewHolder);
      }
    }
  }

}
