/*
 * Subscription tab managed by the "ah" flag that shows a numbered info text in moreInfoView and a
 * freshly built table in containerLayout. bindView runs the base binding first and then overwrites
 * both views. Because SubscriptionTabBase matches a sku exactly when the tab is managed, any sku
 * matches here once "ah" is set.
 */
package app.billing.purchase;

import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;


import app.billing.ProductItem;
import app.billing.SubscriptionViewHolder;
import app.helpers.ObjectUtils;
import res.StringIds;
import tables.TableBuilder;
import products.ItemContext;

/** Subscription tab with an info text
 * paragraph and a table of items.
 */
public final class SubscriptionTextTab extends SubscriptionTabBase {

    public SubscriptionTextTab(ItemContext screen) {
        super(screen);
    }

    @Override
    public final boolean isManaged() {
        return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("ah", false);
    }

    @Override
    public final void bindView(final ProductItem item, final SubscriptionViewHolder holder) {
        super.bindView(item, holder);
        holder.moreInfoView.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        // The second to fourth strings become items "1. " to "3. " below the first; the fifth
        // follows on its own line and the sixth comes after a blank line.
        sb.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai1, contextWrapper.activity)).append("\n1. ");
        sb.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai2, contextWrapper.activity)).append("\n2. ");
        sb.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai3, contextWrapper.activity)).append("\n3. ");
        sb.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai4, contextWrapper.activity)).append("\n");
        sb.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai5, contextWrapper.activity)).append("\n\n");
        sb.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai6, contextWrapper.activity));
        holder.moreInfoView.setText(sb.toString());

        // Construct table.
        final TableLayout layout = new TableLayout(contextWrapper.activity, null);
        final TableBuilder builder = new TableBuilder(layout, contextWrapper.activity);
        builder.build();
        // Removing the old views before adding keeps one table per bind, even on a reused holder.
        holder.containerLayout.removeAllViews();
        holder.containerLayout.addView(layout);
        // Top padding is 12 dp in pixels and truncated by the cast, so 12 × 2.625 = 31.5 gives 31
        // px.
        layout.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, holder.titleView.getContext().getResources().getDisplayMetrics()), 0, 0);
    }

    @Override
    public final String getFormatString() {
        return "subs";
    }

}
