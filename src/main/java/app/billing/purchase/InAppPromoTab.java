/*
 * Tab managed by the "bz" flag, which is set for the qmr_uve_xgArs product; because
 * SubscriptionTabBase matches any sku exactly when the tab is managed, it reports the "inapp"
 * format rather than "subs".
 */
package app.billing.purchase;

import android.preference.PreferenceManager;

import products.ItemContext;

/** In-app tab managed by the "bz" flag.
 */
public final class InAppPromoTab extends SubscriptionTabBase {

    public InAppPromoTab(ItemContext screen) {
        super(screen);
    }

    @Override
    public final boolean isManaged() {
        return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("bz", false);
    }

    @Override
    public final String getFormatString() {
        return "inapp";
    }

}
