package ads.setup;

import android.app.Activity;

import com.google.android.ump.UserMessagingPlatform;

import app.callbacks.ValueCallback;
import consent.ConsentResultCallback;

/**
 * Decides, once consent information is up to date, whether a consent form is needed. If UMP allows
 * ad requests and hasConsent finds the required TCF bits, the result callback succeeds at once.
 * Otherwise it opens the progress callback and loads the form, handing the outcome to
 * ConsentFormLoadListener or ConsentFormFailureListener. Errors pass straight through to the
 * result callback.
 */
public final class ConsentGate implements ConsentListener {
    public final ConsentManager consentManager;
    public final Activity activity;
    public final ValueCallback callback;
    public final ConsentResultCallback resultCallback;

    public ConsentGate(Activity activity, ConsentResultCallback resultCallback, ConsentManager consentManager, ValueCallback callback) {
        this.consentManager = consentManager;
        this.activity = activity;
        this.callback = callback;
        this.resultCallback = resultCallback;
    }

    @Override // ads.setup.ConsentListener
    public final void onConsentError(ConsentError error) {
        this.resultCallback.onConsentError(error);
    }

    @Override // ads.setup.ConsentListener
    public final void onSuccess() {
        // Both checks are needed, because canRequestAds can be true while the stored TCF strings
        // lack the purposes hasConsent demands.
        if (this.consentManager.consentInfo.canRequestAds() && this.consentManager.hasConsent(this.activity)) {
            this.resultCallback.onSuccess();
            return;
        }
        ValueCallback valueCallback = this.callback;
        if (valueCallback != null) {
            // Whichever form listener runs closes this onBegin with onEnd.
            valueCallback.onBegin(this.consentManager);
        }
        UserMessagingPlatform.loadConsentForm(this.activity, new ConsentFormLoadListener(this.activity, this.resultCallback, this.consentManager, this.callback), new ConsentFormFailureListener(this.consentManager, this.callback, this.resultCallback));
    }
}
