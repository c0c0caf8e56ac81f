/*
 * In-app product tab managed by the "as" flag alone, the same flag BillingPurchaseHandler sets
 * when any of the three gpj_bmd2_ products is owned.
 */
package app.billing.purchase;

import android.preference.PreferenceManager;

import products.ItemContext;

public final class FirstInAppProductTab extends InAppTabBase {

    public FirstInAppProductTab(ItemContext context) {
        super(context);
    }

    @Override
    public final boolean isManaged() {
        return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("as", false);
    }

}
