/*
 * Subscription tab managed by the "ah" flag, which BillingPurchaseHandler sets for gpj_bmd100_guc,
 * gpj_bmd200_guc or gpj_bmd300_guc; its bindView replaces the container's contents with a freshly
 * built table.
 */
package app.billing.purchase;

import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.TableLayout;

import app.billing.ProductItem;
import app.billing.SubscriptionViewHolder;
import tables.TableBuilder;
import products.ItemContext;

/**
 * Subscription tab that shows a table of items
 * below the product.
 */
public final class SubscriptionTableTab extends SubscriptionTabBase {

    public SubscriptionTableTab(ItemContext screen) {
        super(screen);
    }

    @Override
    public final boolean isManaged() {
        return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("ah", false);
    }

    @Override
    public final void bindView(final ProductItem item, final SubscriptionViewHolder holder) {
        super.bindView(item, holder);
        final TableLayout layout = new TableLayout(contextWrapper.activity, null);
        final TableBuilder builder = new TableBuilder(layout, contextWrapper.activity);
        builder.build();
        // Clearing the container first keeps a single table in it when the same holder is bound
        // again.
        holder.containerLayout.removeAllViews();
        holder.containerLayout.addView(layout);
        // Top padding is 12 dp in pixels, for example 36 px at density 3.0.
        layout.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, holder.titleView.getContext().getResources().getDisplayMetrics()), 0, 0);
    }

    @Override
    public final String getFormatString() {
        return "subs";
    }

}
