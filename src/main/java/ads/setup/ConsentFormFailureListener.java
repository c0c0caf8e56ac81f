/*
 * Handles a consent form that failed to load. It first closes the progress callback, if one was
 * given. It then shows the error message as a long toast through the result callback's fragment,
 * but only while that fragment reports itself active.
 */
package ads.setup;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import app.callbacks.ValueCallback;
import consent.ConsentResultCallback;
import ads.AdsFragment;

public final class ConsentFormFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final ConsentManager consentManager;
    public final ValueCallback callback;
    public final ConsentResultCallback resultCallback;

    public ConsentFormFailureListener(ConsentManager consentManager, ValueCallback valueCallback, ConsentResultCallback consentResultCallback) {
        this.consentManager = consentManager;
        this.callback = valueCallback;
        this.resultCallback = consentResultCallback;
    }

    @Override // com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener
    public final void onConsentFormLoadFailure(@NonNull FormError formError) {
        formError.getMessage();
        ValueCallback valueCallback = this.callback;
        if (valueCallback != null) {
            // onEnd pairs with the onBegin issued before the form load started, and it runs even
            // when no toast is shown.
            valueCallback.onEnd(this.consentManager);
        }
        formError.getErrorCode();
        String message = formError.getMessage();
        final AdsFragment adsFragment = this.resultCallback.fragment;
        // resultCallback must be non-null, since its fragment is read without a check. An inactive
        // fragment gets no toast, so its context is not used.
        if (!adsFragment.isActive()) {
            return;
        }
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(adsFragment.getContext(), message, 1).show();
    }
}
