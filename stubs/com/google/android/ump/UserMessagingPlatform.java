/* Stand-in for the User Messaging Platform (UMP) SDK (not served here): consent is required and not yet obtained. */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new FreshInstallConsentInformation(context.getApplicationContext());
    }

    /**
     * The form is a plain dialog: "Consent" records the user's consent, "Do not consent" records
     * nothing; either answer dismisses it.
     */
    public static void loadConsentForm(final Context context, final OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        // The failure listener is never called in this stub; the SDK reports form load errors
        // through it.
        final ConsentForm form = new ConsentForm() {
            @Override
            public void show(Activity activity, final OnConsentFormDismissedListener listener) {
                // A plain dialog with two buttons replaces the SDK's own consent form.
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setPositiveButton("Consent", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new FreshInstallConsentInformation(context.getApplicationContext()).setConsented();
                                listener.onConsentFormDismissed(null);
                            }
                        })
                        .setNegativeButton("Do not consent", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onConsentFormDismissed(null);
                            }
                        })
                        .show();
            }
        };
        // The load always succeeds on the next main-loop turn; the SDK fetches its form before
        // reporting success.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                successListener.onConsentFormLoadSuccess(form);
            }
        });
    }
}
