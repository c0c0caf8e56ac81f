/*
 * Bridges the ads-consent check to the launcher activity. A skipped check, or one that does not
 * need the new consent form, continues the launch at once. A new form instead opens the consent
 * screen for a result.
 */
package app.eula2;

import android.content.Intent;

import com.drabedex.utils.system.android.activity.launcher.LauncherActivity;
import com.drabedex.utils.system.android.eula.ads.AdsConsent;
import com.drabedex.utils.system.android.eula.ads.AdsConsentActivity;

public final class LauncherConsentListener implements AdsConsent.ConsentCallback {
    public LauncherConsentListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentSkipped() {
        this.activity.continueLaunch();
    }

    @Override
    public void onConsentChecked(boolean isNewConsentForm) {
        if(isNewConsentForm) {
            // The result comes back to the activity under request code 201.
            activity.startActivityForResult(new Intent(activity, AdsConsentActivity.class), 201);
        } else {
            activity.continueLaunch();
        }
    }

    public final LauncherActivity activity;
}
