/*
 * Subscription tab for a group of three plans whose ids getAppHelperString returns for
 * gpj_bmd2_3jcnuhf, gpj_bmd2_6jcnuhf and gpj_bmd2_1vsas. The plans are tracked by the flags "ay",
 * "az" and "ba" that BillingPurchaseHandler writes. matchesSku maps each plan to its flag,
 * bindView adds a numbered info text and onBound adds a table. openDetails switches to a plan
 * change when another plan of the group is already owned.
 */
package app.billing.purchase;

import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;


import app.billing.SubscriptionAdapter;
import app.billing.ProductItem;
import app.billing.SubscriptionViewHolder;
import app.helpers.ActionSink;
import app.helpers.ObjectUtils;
import res.StringIds;
import subscription.SubsHelper;
import tables.TableBuilder;
import products.ItemContext;

/** Subscription tab managed by the stored
 * flags of its group of plans.
 */
public class SubscriptionTabBaseWithFlags extends SubscriptionAdapter {

    public SubscriptionTabBaseWithFlags(ItemContext screen) {
        super(screen);
        showDetails = true;
    }

    @Override
    public boolean isManaged() {
        // Because && binds tighter than ||, this is true when at least two of "ay", "az" and "ba"
        // are set; for example "ay" and "ba" alone give true, while "az" alone gives false.
        return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("ba", false)
                && PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("az", false)
                || PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("ay", false)
                && PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("az", false)
                || PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("ay", false)
                && PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("ba", false);
    }

    @Override
    public final SubsHelper createHelper() {
        return new SubsHelper(contextWrapper.activity);
    }

    @Override
    public final boolean matchesSku(String sku) {
        // Each plan reports only its own flag, and any id outside the three plans returns false.
        if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_3jcnuhf, contextWrapper.activity).equals(sku)) {
            return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("ay", false);
        } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_6jcnuhf, contextWrapper.activity).equals(sku)) {
            return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("az", false);
        } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_1vsas, contextWrapper.activity).equals(sku)) {
            return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("ba", false);
        } else {
            return false;
        }
    }

    @Override
    public final void bindView(final ProductItem item, final SubscriptionViewHolder holder) {
        // The base binding runs first, then the info view is made visible and given this text, so
        // this text is the last one written.
        super.bindView(item, holder);
        holder.moreInfoView.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        // The six strings are joined so the second to fourth appear as items 1 to 3 under the
        // first: line one, then "1. " line two, "2. " line three and "3. " line four, then the
        // fifth, a blank line and the sixth.
        sb.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai1, contextWrapper.activity)).append("\n1. ");
        sb.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai2, contextWrapper.activity)).append("\n2. ");
        sb.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai3, contextWrapper.activity)).append("\n3. ");
        sb.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai4, contextWrapper.activity)).append("\n");
        sb.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai5, contextWrapper.activity)).append("\n\n");
        sb.append(ObjectUtils.getAppHelperString(StringIds.qc_wmk_rrqSibtcewuiwai6, contextWrapper.activity));
        holder.moreInfoView.setText(sb.toString());
    }

    @Override
    public final void openDetails(final ProductItem item) {
        // If another plan of this group is owned, change the subscription instead.
        if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_3jcnuhf, contextWrapper.activity).equals(selectedItem.productId)) {
            // In every call the first argument is 1 when the owned plan comes later than the
            // selected one in the order gpj_bmd2_3jcnuhf, gpj_bmd2_6jcnuhf, gpj_bmd2_1vsas, and 6
            // when it comes earlier; the selected id and the owned plan's id follow.
            if (PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("az", false)) {
                ((ActionSink) contextWrapper).changeSubscription(1, selectedItem.productId, ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_6jcnuhf, contextWrapper.activity));
            } else if (PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("ba", false)) {
                ((ActionSink) contextWrapper).changeSubscription(1, selectedItem.productId, ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_1vsas, contextWrapper.activity));
            } else {
                // When no other plan of the group is owned, the superclass's normal details flow
                // runs.
                super.openDetails(item);
            }
        } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_6jcnuhf, contextWrapper.activity).equals(selectedItem.productId)) {
            // When both other plans are owned, "ay" is checked before "ba", so gpj_bmd2_3jcnuhf
            // becomes the target; likewise "az" beats "ba" in the first branch.
            if (PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("ay", false)) {
                contextWrapper.changeSubscription(6, selectedItem.productId, ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_3jcnuhf, contextWrapper.activity));
            } else if (PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("ba", false)) {
                ((ActionSink) contextWrapper).changeSubscription(1, selectedItem.productId, ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_1vsas, contextWrapper.activity));
            } else {
                super.openDetails(item);
            }
        } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_1vsas, contextWrapper.activity).equals(selectedItem.productId)) {
            if (PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("ay", false)) {
                contextWrapper.changeSubscription(6, selectedItem.productId, ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_3jcnuhf, contextWrapper.activity));
            } else if (PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("az", false)) {
                contextWrapper.changeSubscription(6, selectedItem.productId, ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_6jcnuhf, contextWrapper.activity));
            } else {
                super.openDetails(item);
            }
        }
    }

    @Override
    public final void onBound(final SubscriptionViewHolder holder) {
        // A fresh table is built on every call and added after whatever the container already
        // holds.
        final TableLayout layout = new TableLayout(contextWrapper.activity, null);
        final TableBuilder builder = new TableBuilder(layout, contextWrapper.activity);
        builder.build();
        holder.containerLayout.addView(layout);
        // The top padding of 12 dp is converted to pixels with the title view's display metrics
        // and truncated by the cast: at density 2.0 that is 24 px, at 1.5 it is 18.
        layout.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, holder.titleView.getContext().getResources().getDisplayMetrics()), 0, 0);
    }

    @Override
    public final String getFormatString() {
        // Unlike InAppTabBase, this group reports the "subs" format string.
        return "subs";
    }

}
