/*
 * Tab for in-app products whose state comes from five stored flags, "as", "at", "au", "aw" and
 * "ax". matchesSku maps each product id to one of these flags, and the tab as a whole counts as
 * managed only when all five are set. The subclasses in this package override isManaged to read
 * just one of the flags.
 */
package app.billing.purchase;

import android.preference.PreferenceManager;

import app.billing.SubscriptionAdapter;
import res.StringIds;
import app.helpers.ObjectUtils;
import subscription.SubsHelper;
import products.ItemContext;

/** Tab for in-app products; managed once
 * all five of its flags are set.
 */
public class InAppTabBase extends SubscriptionAdapter {

    public InAppTabBase(ItemContext screen) {
        super(screen);
    }

    @Override
    public boolean isManaged() {
        // Missing keys read as false, so a single unset flag makes the whole check false.
        return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("as", false)
                && PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("at", false)
                && PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("au", false)
                && PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("aw", false)
                && PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("ax", false);
    }

    @Override
    public final String getFormatString() {
        // Reports the "inapp" format, unlike the "subs" used by the subscription tabs.
        return "inapp";
    }

    @Override
    public final SubsHelper createHelper() {
        // A new SubsHelper is created on every call.
        return new SubsHelper(contextWrapper.activity);
    }

    @Override
    public final boolean matchesSku(String sku) {
        // Ids are compared in order against the strings getAppHelperString returns; a matching id
        // reports its own flag, and any other id returns false.
        if (ObjectUtils.getAppHelperString(StringIds.gpj_pjcvdw1, contextWrapper.activity).equals(sku)) {
            return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("as", false);
        } else if (ObjectUtils.getAppHelperString(StringIds.gpj_pjcvdw2, contextWrapper.activity).equals(sku)) {
            return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("at", false);
        } else if (ObjectUtils.getAppHelperString(StringIds.gpj_pjcvdw3, contextWrapper.activity).equals(sku)) {
            return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("au", false);
        } else if (ObjectUtils.getAppHelperString(StringIds.gpj_pjcvdw4, contextWrapper.activity).equals(sku)) {
            return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("aw", false);
        } else if (ObjectUtils.getAppHelperString(StringIds.gpj_pjcvdw5, contextWrapper.activity).equals(sku)) {
            return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("ax", false);
        } else {
            return false;
        }
    }

}
