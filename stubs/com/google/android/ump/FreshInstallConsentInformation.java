/* Stand-in for the User Messaging Platform (UMP) SDK (not served here): consent is required and not yet obtained. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers as a fresh install where consent is required: an update reports REQUIRED with a form
 * available, and ads may be requested only once the user consented in the form (kept in the
 * stand-in's own preferences, as the SDK keeps its state).
 */
final class FreshInstallConsentInformation implements ConsentInformation {
    private final SharedPreferences prefs;

    FreshInstallConsentInformation(Context context) {
        prefs = context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
    }

    @Override
    public boolean canRequestAds() {
        return getConsentStatus() == ConsentStatus.OBTAINED;
    }

    @Override
    public int getConsentStatus() {
        return prefs.getInt("consent_status", ConsentStatus.UNKNOWN);
    }

    @Override
    public boolean isConsentFormAvailable() {
        return true;
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getConsentStatus() != ConsentStatus.OBTAINED) {
                    prefs.edit().putInt("consent_status", ConsentStatus.REQUIRED).apply();
                }
                successListener.onConsentInfoUpdateSuccess();
            }
        });
    }

    /** The user's answer in the form: only a consent makes ads requestable. */
    void setConsented() {
        prefs.edit().putInt("consent_status", ConsentStatus.OBTAINED).apply();
    }

    @Override
    public void reset() {
        prefs.edit().remove("consent_status").apply();
    }
}
