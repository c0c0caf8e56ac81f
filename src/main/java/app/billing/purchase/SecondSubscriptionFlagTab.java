/*
 * Plan-group tab whose isManaged reads one stored boolean, keyed by the string getAppHelperString
 * returns for qmxaq_zzi_IgPso2_3MczownVwogipn and false when unset; matchesSku, the info text and
 * plan switching stay as in SubscriptionTabBaseWithFlags.
 */
package app.billing.purchase;

import android.preference.PreferenceManager;

import app.helpers.ObjectUtils;
import res.StringIds;
import products.ItemContext;

/** Subscription tab managed by a single
 * stored flag.
 */
public final class SecondSubscriptionFlagTab extends SubscriptionTabBaseWithFlags {

    public SecondSubscriptionFlagTab(ItemContext screen) {
        super(screen);
    }

    @Override
    public final boolean isManaged() {
        return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean(ObjectUtils.getAppHelperString(StringIds.qmxaq_zzi_IgPso2_3MczownVwogipn, contextWrapper.activity), false);
    }

}
