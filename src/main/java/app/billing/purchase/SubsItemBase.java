/*
 * Shows three subscription products in a list and decides, per product, whether it is owned,
 * whether opening it should request a change to another subscription, and what extra views its row
 * gets. Each product's ownership is a boolean in the default SharedPreferences under "ak", "al" or
 * "am", and every method reads the flags afresh on each call. matchesSku and isManaged report
 * those flags. openDetails combines them with the inherited selectedItem to choose between a
 * change request and the inherited details view. bindView and onBound add text and a table to the
 * row's holder.
 */
package app.billing.purchase;

import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.TableLayout;
import android.widget.TextView;


import app.billing.ProductItem;
import app.billing.SubscriptionAdapter;
import app.billing.SubscriptionViewHolder;
import app.helpers.ObjectUtils;
import products.ItemContext;
import res.StringIds;
import subscription.SubsHelper;
import tables.TableBuilder;

public class SubsItemBase extends SubscriptionAdapter {
    public SubsItemBase(ItemContext itemContext) {
        super(itemContext);
        // Assigned after super(itemContext) returns, so any code run by the superclass constructor
        // still sees the earlier value of showDetails.
        showDetails = true;
    }

    @Override
    public final SubsHelper createHelper() {
        return new SubsHelper(contextWrapper.activity);
    }

    @Override
    public final String getFormatString() {
        return "subs";
    }

    @Override
    public final boolean matchesSku(String sku) {
        // Each SKU is compared with a string resolved on every call, and a match returns that
        // product's own flag. For example, a match on the first id returns false while "ak" has
        // never been written; an sku matching none of the three also returns false.
        if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd_3elbtis, this.contextWrapper.activity).equals(sku)) {
            return PreferenceManager.getDefaultSharedPreferences(this.contextWrapper.activity).getBoolean("ak", false);
        } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd_6elbtis, this.contextWrapper.activity).equals(sku)) {
            return PreferenceManager.getDefaultSharedPreferences(this.contextWrapper.activity).getBoolean("al", false);
        } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd_1qbor, this.contextWrapper.activity).equals(sku)) {
            return PreferenceManager.getDefaultSharedPreferences(this.contextWrapper.activity).getBoolean("am", false);
        } else {
            return false;
        }
    }

    @Override
    public final void openDetails(ProductItem productItem) {
        // Branches on the field selectedItem, not on the productItem argument. When another of
        // the three is owned, a change from the selected id to the owned one is requested instead
        // of opening details. If both others are owned, the first flag checked wins.
        if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd_3elbtis, this.contextWrapper.activity).equals(selectedItem.productId)) {
            if (PreferenceManager.getDefaultSharedPreferences(this.contextWrapper.activity).getBoolean("al", false)) {
                // The first argument is 1 when the target id comes after the selected one in the
                // order checked here, and 6 when it comes before: second to first passes 6, second
                // to third passes 1.
                this.contextWrapper.changeSubscription(1, selectedItem.productId, ObjectUtils.getAppHelperString(StringIds.gpj_bmd_6elbtis, this.contextWrapper.activity));
            } else if (PreferenceManager.getDefaultSharedPreferences(this.contextWrapper.activity).getBoolean("am", false)) {
                this.contextWrapper.changeSubscription(1, selectedItem.productId, ObjectUtils.getAppHelperString(StringIds.gpj_bmd_1qbor, this.contextWrapper.activity));
            } else {
                // Reached only when neither of the other two flags is set, so owning just the
                // selected subscription, or none, leads to the inherited details view.
                super.openDetails(productItem);
            }
        } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd_6elbtis, this.contextWrapper.activity).equals(selectedItem.productId)) {
            if (PreferenceManager.getDefaultSharedPreferences(this.contextWrapper.activity).getBoolean("ak", false)) {
                this.contextWrapper.changeSubscription(6, selectedItem.productId, ObjectUtils.getAppHelperString(StringIds.gpj_bmd_3elbtis, this.contextWrapper.activity));
            } else if (PreferenceManager.getDefaultSharedPreferences(this.contextWrapper.activity).getBoolean("am", false)) {
                this.contextWrapper.changeSubscription(1, selectedItem.productId, ObjectUtils.getAppHelperString(StringIds.gpj_bmd_1qbor, this.contextWrapper.activity));
            } else {
                super.openDetails(productItem);
            }
        } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd_1qbor, this.contextWrapper.activity).equals(selectedItem.productId)) {
            // There is no final else, so an id matching none of the three starts neither a change
            // request nor the details view.
            if (PreferenceManager.getDefaultSharedPreferences(this.contextWrapper.activity).getBoolean("ak", false)) {
                this.contextWrapper.changeSubscription(6, selectedItem.productId, ObjectUtils.getAppHelperString(StringIds.gpj_bmd_3elbtis, this.contextWrapper.activity));
            } else if (PreferenceManager.getDefaultSharedPreferences(this.contextWrapper.activity).getBoolean("al", false)) {
                this.contextWrapper.changeSubscription(6, selectedItem.productId, ObjectUtils.getAppHelperString(StringIds.gpj_bmd_6elbtis, this.contextWrapper.activity));
            } else {
                super.openDetails(productItem);
            }
        }
    }

    @Override
    public final void onBound(SubscriptionViewHolder subscriptionViewHolder) {
        TableLayout tableLayout = new TableLayout(this.contextWrapper.activity, null);
        // The table is filled by TableBuilder before it is attached, and each call appends a new
        // one to the holder's container.
        new TableBuilder(tableLayout, this.contextWrapper.activity).build();
        subscriptionViewHolder.containerLayout.addView(tableLayout);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 12 dp is scaled by screen density and
        // truncated by the cast: density 2.0 gives 24 px, and 1.5 gives 18 px.
        int topPadding = (int) TypedValue.applyDimension(1, 12.0f, subscriptionViewHolder.titleView.getContext().getResources().getDisplayMetrics());
        tableLayout.setPadding(0, topPadding, 0, 0);
    }

    // True when at least two of the three subscriptions are owned.
    @Override
    public boolean isManaged() {
        // The three pairwise ANDs cover every pair. "ak" and "am" set with "al" unset gives true,
        // while any one flag on its own gives false.
        boolean managed = (PreferenceManager.getDefaultSharedPreferences(this.contextWrapper.activity).getBoolean("am", false) && PreferenceManager.getDefaultSharedPreferences(this.contextWrapper.activity).getBoolean("al", false)) || (PreferenceManager.getDefaultSharedPreferences(this.contextWrapper.activity).getBoolean("ak", false) && PreferenceManager.getDefaultSharedPreferences(this.contextWrapper.activity).getBoolean("al", false)) || (PreferenceManager.getDefaultSharedPreferences(this.contextWrapper.activity).getBoolean("ak", false) && PreferenceManager.getDefaultSharedPreferences(this.contextWrapper.activity).getBoolean("am", false));
        return managed;
    }

    @Override
    public final void bindView(ProductItem productItem, SubscriptionViewHolder subscriptionViewHolder) {
        super.bindView(productItem, subscriptionViewHolder);
        TextView textView = subscriptionViewHolder.moreInfoView;
        // 0 is View.VISIBLE. It is set after super.bindView, so this visibility is the one that
        // holds when the method returns.
        textView.setVisibility(0);
        StringBuilder stringBuilder = new StringBuilder();
        // Six resolved strings are joined so that the second, third and fourth each start a new
        // line after "1. ", "2. " and "3. ", the fifth starts a new line, and the sixth follows a
        // blank line.
        stringBuilder.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai1, this.contextWrapper.activity)).append("\n1. ");
        stringBuilder.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai2, this.contextWrapper.activity)).append("\n2. ");
        stringBuilder.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai3, this.contextWrapper.activity)).append("\n3. ");
        stringBuilder.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai4, this.contextWrapper.activity)).append("\n");
        stringBuilder.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai5, this.contextWrapper.activity)).append("\n\n");
        stringBuilder.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai6, this.contextWrapper.activity));
        textView.setText(stringBuilder.toString());
    }
}
