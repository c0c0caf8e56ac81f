/*
 * Replaces the managed check of SubsItemFirst with a single stored boolean whose key is the string
 * getAppHelperString returns for qmxaq_zzi_IgPso3_1YsmmVzbkfcn, and an unset key reads as false.
 */
package app.billing.purchase;

import android.preference.PreferenceManager;

import app.helpers.ObjectUtils;
import res.StringIds;
import products.ItemContext;

/** Subscription tab managed by a single
 * stored flag.
 */
public final class ThirdSubscriptionFlagTab extends SubsItemFirst {

    public ThirdSubscriptionFlagTab(ItemContext screen) {
        super(screen);
    }

    @Override
    public final boolean isManaged() {
        return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean(ObjectUtils.getAppHelperString(StringIds.qmxaq_zzi_IgPso3_1YsmmVzbkfcn, contextWrapper.activity), false);
    }

}
