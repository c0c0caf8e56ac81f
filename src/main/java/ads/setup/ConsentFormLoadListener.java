/*
 * Shows a consent form that loaded successfully. It first closes the progress callback, then
 * displays the form over the stored activity. When the user dismisses the form, the consent
 * timestamp is saved, the result callback succeeds and the consent state is refreshed. Finally a
 * local "ADS_CONSENT_UPDATED" broadcast tells other parts of the app that consent changed.
 */
package ads.setup;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Objects;

import app.callbacks.ValueCallback;
import consent.ConsentResultCallback;

public final class ConsentFormLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final ConsentManager consentManager;
    public final ValueCallback callback;
    public final Activity activity;
    public final ConsentResultCallback resultCallback;

    public ConsentFormLoadListener(Activity activity, ConsentResultCallback consentResultCallback, ConsentManager consentManager, ValueCallback valueCallback) {
        this.consentManager = consentManager;
        this.callback = valueCallback;
        this.activity = activity;
        this.resultCallback = consentResultCallback;
    }

    @Override // com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener
    public final void onConsentFormLoadSuccess(@NonNull ConsentForm consentForm) {
        ValueCallback valueCallback = this.callback;
        // onEnd matches the onBegin issued before loading, so the progress indication closes
        // before the form appears.
        if (valueCallback != null) {
            valueCallback.onEnd(this.consentManager);
        }
        ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener = new ConsentForm.OnConsentFormDismissedListener() { // from class: ads.setup.ConsentFormLoadListener.1
            @Override // com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
            public final void onConsentFormDismissed(@Nullable FormError formError) {
                Objects.toString(formError);
                // saveUpdateTime stores the current time only when hasConsent is true, and 0
                // otherwise. So requestConsent reuses the stored answer within its age window only
                // after consent was granted.
                ConsentFormLoadListener.this.consentManager.saveUpdateTime(ConsentFormLoadListener.this.activity);
                // Success is reported whether or not the dismissal carries a FormError, so a
                // non-null formError still leads to onSuccess.
                ConsentFormLoadListener.this.resultCallback.onSuccess();
                ConsentManager consentManager = ConsentFormLoadListener.this.consentManager;
                Activity activity = ConsentFormLoadListener.this.activity;
                consentManager.refreshConsentState(activity);
                // LocalBroadcastManager delivers the intent only to receivers registered in this
                // app's process.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ADS_CONSENT_UPDATED"));
            }
        };
        consentForm.show(this.activity, onConsentFormDismissedListener);
    }
}
