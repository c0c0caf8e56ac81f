/*
 * Holds the app's UMP consent information. It judges, from the IAB TCF values in default
 * SharedPreferences, whether the required purposes and vendor are granted. requestConsent is the
 * entry point: it reuses a recent stored answer, or else hands the request to the ConsentManager2
 * updater. The updater queues the request and starts a consent-info update only when its
 * consentStatus is 0 or below. Listeners such as ConsentGate then call hasConsent and
 * saveUpdateTime to decide on the outcome and record it.
 */
package ads.setup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import app.callbacks.ValueCallback;
import app.network.NetworkHelper;

public final class ConsentManager {
    /**
     * Created lazily by getInstance from the first caller's activity.
     */
    public static ConsentManager instance;
    public final ConsentInformation consentInfo;
    public final ConsentManager2 updater;

    public ConsentManager(Context context) {
        // Using the application context keeps the consent information from holding on to the
        // activity that first asked.
        this.consentInfo = UserMessagingPlatform.getConsentInformation(context.getApplicationContext());
        // The updater receives both the consent information and this manager. It owns the listener
        // queue, handler and consentStatus that requestConsent uses.
        this.updater = new ConsentManager2(this.consentInfo, this);
    }

    public static ConsentManager getInstance(FragmentActivity fragmentActivity) {
        if (instance == null) {
            instance = new ConsentManager(fragmentActivity);
        }
        return instance;
    }

    public final void refreshConsentState(Context context) {
        ConsentInformation consentInformation = this.consentInfo;
        consentInformation.canRequestAds();
        boolean hasGdprFlag = PreferenceManager.getDefaultSharedPreferences(context).contains("IABTCF_gdprApplies");
        hasConsent(context);
        boolean gdprApplies = PreferenceManager.getDefaultSharedPreferences(context).getInt("IABTCF_gdprApplies", 0) == 1;
        Object gdprState = "null";
        if (consentInformation.canRequestAds() && PreferenceManager.getDefaultSharedPreferences(context).getInt("IABTCF_gdprApplies", 0) == 1) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String purposeConsents = defaultSharedPreferences.getString("IABTCF_PurposeConsents", "");
            String vendorConsents = defaultSharedPreferences.getString("IABTCF_VendorConsents", "");
            String vendorLegitimateInterests = defaultSharedPreferences.getString("IABTCF_VendorLegitimateInterests", "");
            String purposeLegitimateInterests = defaultSharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "");
            boolean vendorConsent = ConsentBits.hasConsentBit(755, vendorConsents);
            boolean vendorLegitimateInterest = ConsentBits.hasConsentBit(755, vendorLegitimateInterests);
            boolean purposesGranted = true;
            for (int i : new int[]{1, 3, 4}) {
                purposesGranted &= ConsentBits.hasConsentBit(i, purposeConsents);
            }
            if (purposesGranted && vendorConsent) {
                ConsentBits.checkPurposes(new int[]{2, 7, 9, 10}, purposeConsents, purposeLegitimateInterests, vendorConsent, vendorLegitimateInterest);
            }
        }
        if (hasGdprFlag) {
            gdprState = Boolean.valueOf(gdprApplies);
        }
        gdprState.toString();
    }

    /**
     * Returns false when UMP forbids ad requests. Returns true when gdprApplies is not stored as
     * 1; a missing key reads as 0. Under GDPR it needs the purpose 1 consent bit and the consent
     * bit at vendor position 755, then at least one of purposes 2, 7, 9 and 10 through consent or
     * legitimate interest. Example: purpose consents "11" with the vendor bit set passes purpose 1
     * and grants purpose 2, so the result is true. Empty strings give false.
     */
    public final boolean hasConsent(Context context) {
        if (this.consentInfo.canRequestAds()) {
            if (PreferenceManager.getDefaultSharedPreferences(context).getInt("IABTCF_gdprApplies", 0) != 1) {
                return true;
            }
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String purposeConsents = defaultSharedPreferences.getString("IABTCF_PurposeConsents", "");
            String purposeLegitimateInterests = defaultSharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "");
            String vendorConsents = defaultSharedPreferences.getString("IABTCF_VendorConsents", "");
            String vendorLegitimateInterests = defaultSharedPreferences.getString("IABTCF_VendorLegitimateInterests", "");
            boolean vendorConsent = ConsentBits.hasConsentBit(755, vendorConsents);
            boolean vendorLegitimateInterest = ConsentBits.hasConsentBit(755, vendorLegitimateInterests);
            if (ConsentBits.hasConsentBit(1, purposeConsents) && vendorConsent) {
                return ConsentBits.checkPurposes(new int[]{2, 7, 9, 10}, purposeConsents, purposeLegitimateInterests, vendorConsent, vendorLegitimateInterest);
            }
        }
        return false;
    }

    /**
     * Stores the current time only when consent is granted, and 0 otherwise. A stored 0 makes
     * requestConsent's age check fail, so the next request skips the stored-answer shortcut.
     */
    public final void saveUpdateTime(Context context) {
        refreshConsentState(context);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ConsentInfoLastUpdateDate", hasConsent(context) ? System.currentTimeMillis() : 0L).apply();
    }

    public final void requestConsent(Activity activity, ValueCallback valueCallback, ConsentListener consentListener) {
        // A recent stored consent is reused without asking again.
        if (PreferenceManager.getDefaultSharedPreferences(activity).contains("IABTCF_gdprApplies") && this.consentInfo.canRequestAds()) {
            long lastUpdate = PreferenceManager.getDefaultSharedPreferences(activity).getLong("ConsentInfoLastUpdateDate", 0L);
            boolean hasActiveNetwork = NetworkHelper.hasActiveNetwork(activity);
            // 172800000 ms is 48 hours with a network, and 604800000 ms is 7 days without one.
            // Example: an answer saved 30 hours ago is reused either way. One saved 3 days ago is
            // reused only when offline.
            long maxAge = hasActiveNetwork ? 172800000L : 604800000L;
            if (System.currentTimeMillis() - lastUpdate < maxAge) {
                consentListener.onSuccess();
                return;
            }
        }
        ConsentManager2 updater = this.updater;
        // When the updater's consentStatus is 3, the listener succeeds without queuing a request
        // or starting a new update.
        if (updater.consentStatus == 3) {
            consentListener.onSuccess();
            return;
        }
        if (valueCallback != null) {
            // The progress callback receives the updater, not this manager.
            valueCallback.onBegin(updater);
        }
        // Under the updater's listener lock, the request is both queued and posted to run on the
        // updater's handler after 5000 ms.
        synchronized (updater.listeners) {
            ConsentManager2.ConsentRequest pendingRequest = updater.new ConsentRequest(activity.getApplicationContext(), valueCallback, consentListener);
            updater.listeners.add(pendingRequest);
            updater.handler.postDelayed(pendingRequest, 5000L);
        }
        // An update starts only for a live activity, and only when consentStatus is 0 or below.
        // Setting the status to 1 first means a second call made before it changes only queues its
        // request. Example: two such calls queue two requests but issue one
        // requestConsentInfoUpdate, whose handlers get the application context.
        if (!activity.isFinishing() && !activity.isDestroyed() && updater.consentStatus <= 0) {
            Context applicationContext = activity.getApplicationContext();
            updater.consentStatus = 1;
            ConsentRequestParameters parameters = new ConsentRequestParameters.Builder().build();
            updater.consentInformation.requestConsentInfoUpdate(activity, parameters, new ConsentSuccessHandler(updater, applicationContext),
                    new ConsentFailureHandler(updater, applicationContext));
        }
    }
}
