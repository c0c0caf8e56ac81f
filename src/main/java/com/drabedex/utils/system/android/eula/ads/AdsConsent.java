package com.drabedex.utils.system.android.eula.ads;

import android.app.Activity;
import android.content.Context;

import ads.setup.ConsentManager;

/**
 * The texts of the ads consent screen, and the check that tells the host whether to show it.
 */
public abstract class AdsConsent {

    public interface ConsentListener {
        void onSkipped();

        void onConsentResult(boolean show);
    }

    public abstract String getAppName(Context context);

    public abstract String getTitle(Context context);

    public abstract String getAcceptButtonText(Context context);

    public abstract String getMessage(Context context);

    public abstract String getDeclineButtonText(Context context);

    public abstract String getPrivacyPolicyText(Context context);

    /** The consent screen is asked for while the stored consent does not allow ads. */
    public void checkConsent(Activity activity, ConsentListener listener) {
        if (activity.isFinishing()) {
            listener.onSkipped();
            return;
        }
        listener.onConsentResult(!new ConsentManager(activity).hasConsent(activity));
    }
}
