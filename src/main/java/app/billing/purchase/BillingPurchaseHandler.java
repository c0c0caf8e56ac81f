/*
 * Turns the purchase list from the billing library into boolean flags in the default shared
 * preferences, which the tab classes of this package read back through isManaged and matchesSku.
 * onPurchasesUpdated first clears every flag it owns, then sets the flags for each recognised
 * product, records two analytics user properties, and finally tells a ScreenHost activity whether
 * anything was found. shouldRedirect decides whether that last step runs, and
 * FinishingPurchaseHandler and NonRedirectingPurchaseHandler both make it false.
 */
package app.billing.purchase;

import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;

import app.helpers.ActionSink;
import app.helpers.ObjectUtils;
import app.events.EventLogger;
import callbacks.ScreenHost;
import utils.DeviceUtils;
import res.StringIds;

import java.util.List;

/** Billing purchase handler that marks various
 * flags in the preferences when the purchases are updated.
 */
public class BillingPurchaseHandler implements ActionSink.PurchaseListener {

    public final FragmentActivity activity;

    public BillingPurchaseHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns false for FinishingPurchaseHandler instances even though that class does not
     * override this method, because the test checks the runtime type; other subclasses can
     * override it, as NonRedirectingPurchaseHandler does.
     */
    public boolean shouldRedirect() {
        return !(this instanceof FinishingPurchaseHandler);
    }

    /**
     * commit writes synchronously to storage on the calling thread before returning, and its
     * boolean success result is ignored.
     */
    public final void savePreference(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(key, value).commit();
    }

    @Override
    public final void onPurchaseError(int resultCode, String message) {
        // Reports a missing purchase only to a ScreenHost activity and only when
        // DeviceUtils.isPremium is false, so an error on a device that is already premium leaves
        // the screen alone.
        if (!DeviceUtils.isPremium(activity) && activity instanceof ScreenHost) {
            ((ScreenHost) activity).onNoPurchase();
        }
    }

    @Override
    public final void onPurchaseFlowReset() {
        // no specific action
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // Every flag this method can set is cleared first, so a product that is absent from the
        // new list loses its flag; with an empty list all of them stay false and found stays
        // false.
        savePreference("bz", false);
        savePreference("ah", false);
        savePreference("bi", false);
        savePreference("bj", false);
        savePreference("bk", false);
        savePreference("ag", false);
        savePreference("ar", false);
        savePreference("as", false);
        savePreference("bb", false);
        savePreference("ak", false);
        savePreference("al", false);
        savePreference("am", false);
        savePreference("ay", false);
        savePreference("az", false);
        savePreference("ba", false);
        savePreference("an", false);
        savePreference("ao", false);
        savePreference("ap", false);
        // found becomes true for any recognised product and drives the final redirect, while
        // inAppFound is set only by the product that sets "bz".
        boolean found = false;
        boolean inAppFound = false;
        for (Purchase purchase : purchases) {
            // Only the first product id of each purchase is compared, and the chain stops at the
            // first match, so each purchase sets one group of flags and an unknown id sets
            // nothing.
            if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd, activity).equals(purchase.getProducts().get(0))) {
                savePreference("ag", true);
                found = true;
            } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd100_guc, activity).equals(purchase.getProducts().get(0))) {
                savePreference("ah", true);
                savePreference("bi", true);
                found = true;
            } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd200_guc, activity).equals(purchase.getProducts().get(0))) {
                savePreference("ah", true);
                savePreference("bj", true);
                found = true;
            } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd300_guc, activity).equals(purchase.getProducts().get(0))) {
                savePreference("ah", true);
                savePreference("bk", true);
                found = true;
            } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd_3elbtis, activity).equals(purchase.getProducts().get(0))) {
                // Each of these three ids sets its own flag plus the shared "ar", so "ar" means at
                // least one of them is owned; the "ah", "as" and "bb" groups follow the same
                // pattern.
                savePreference("ak", true);
                savePreference("ar", true);
                found = true;
            } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd_6elbtis, activity).equals(purchase.getProducts().get(0))) {
                savePreference("al", true);
                savePreference("ar", true);
                found = true;
            } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd_1qbor, activity).equals(purchase.getProducts().get(0))) {
                savePreference("am", true);
                savePreference("ar", true);
                found = true;
            } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_3jcnuhf, activity).equals(purchase.getProducts().get(0))) {
                // Example: a purchase for gpj_bmd2_6jcnuhf sets "az" and "as", which
                // SubscriptionTabBaseWithFlags.matchesSku and FirstInAppProductTab read back.
                savePreference("ay", true);
                savePreference("as", true);
                found = true;
            } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_6jcnuhf, activity).equals(purchase.getProducts().get(0))) {
                savePreference("az", true);
                savePreference("as", true);
                found = true;
            } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd2_1vsas, activity).equals(purchase.getProducts().get(0))) {
                savePreference("ba", true);
                savePreference("as", true);
                found = true;
            } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd3_3jcnuhf, activity).equals(purchase.getProducts().get(0))) {
                savePreference("an", true);
                savePreference("bb", true);
                found = true;
            } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd3_6jcnuhf, activity).equals(purchase.getProducts().get(0))) {
                savePreference("ao", true);
                savePreference("bb", true);
                found = true;
            } else if (ObjectUtils.getAppHelperString(StringIds.gpj_bmd3_1vsas, activity).equals(purchase.getProducts().get(0))) {
                savePreference("ap", true);
                savePreference("bb", true);
                found = true;
            } else if (ObjectUtils.getAppHelperString(StringIds.qmr_uve_xgArs, activity).equals(purchase.getProducts().get(0))) {
                savePreference("bz", true);
                inAppFound = true;
                found = true;
            }
        }
        // Both properties are sent as the string "1" or "0", after all flags have been written.
        EventLogger.setUserProperty(activity, ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_hocpfrgm_PfaUhzb, activity), DeviceUtils.isPremium(activity) ? "1" : "0");
        EventLogger.setUserProperty(activity, ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_hocpfrgm_NcAyh, activity), inAppFound ? "1": "0");

        // Callbacks go only to an activity that implements ScreenHost: onPurchased when any
        // product matched, otherwise onNoPurchase.
        if (shouldRedirect()) {
            if (!found) {
                if (activity instanceof ScreenHost) {
                    ((ScreenHost) activity).onNoPurchase();
                }
            } else {
                if (activity instanceof ScreenHost) {
                    ((ScreenHost) activity).onPurchased();
                }
            }
        }
    }

}
