/*
 * Reuses SubsItemBase but replaces its two-of-three isManaged rule with a single preference
 * boolean, whose key is resolved at call time and which reads false when absent.
 */
package app.billing.purchase;

import android.preference.PreferenceManager;

import app.helpers.ObjectUtils;
import products.ItemContext;
import res.StringIds;

public final class SubsItemKeyA extends SubsItemBase {
    public SubsItemKeyA(ItemContext itemContext) {
        super(itemContext);
    }

    @Override
    public final boolean isManaged() {
        return PreferenceManager.getDefaultSharedPreferences(this.contextWrapper.activity).getBoolean(ObjectUtils.getAppHelperString(StringIds.qmxaq_zzi_IgPso_1YtodVtmcalb, this.contextWrapper.activity), false);
    }
}
