/*
 * Starts the AppLovin SDK off the handler thread. It runs on the initializer's single-thread
 * executor. It builds an initialization configuration from the SDK key and the activity, sets the
 * mediation provider, then calls initialize. The completion callback records the user's consent in
 * the SDK's privacy settings, cancels the timeout and posts a success task. A thrown exception
 * cancels the timeout and posts a failure task. Unlike the AdMob path, there is no per-listener
 * poll.
 */
package ads.setup;

import android.os.Handler;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.drabedex.cymevik.free.AdsHostActivity;

import utils.DeviceUtils;

public final class AppLovinInitTask implements Runnable {
    public final AppLovinInitializer owner;
    public final String sdkKey;
    public final AdsHostActivity activity;

    public AppLovinInitTask(AppLovinInitializer appLovinInitializer, String sdkKey, AdsHostActivity adsHostActivity) {
        this.owner = appLovinInitializer;
        this.sdkKey = sdkKey;
        this.activity = adsHostActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdsHostActivity adsHostActivity = this.activity;
        try {
            // Priority 1 is Thread.MIN_PRIORITY, which favors the app's other threads while the
            // SDK starts.
            Thread.currentThread().setPriority(1);
            AppLovinSdkInitializationConfiguration.Builder builder = AppLovinSdkInitializationConfiguration.builder(this.sdkKey, adsHostActivity);
            builder.setMediationProvider("max");
            AppLovinSdkInitializationConfiguration build = builder.build();
            AppLovinSdk.getInstance(adsHostActivity).initialize(build, new AppLovinSdk.SdkInitializationListener() { // from class: ads.setup.AppLovinInitTask.1
                @Override // com.applovin.sdk.AppLovinSdk.SdkInitializationListener
                public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                    // The SDK is told the consent that the user gave, as ConsentManager reads it.
                    AppLovinPrivacySettings.setHasUserConsent(ConsentManager.getInstance(AppLovinInitTask.this.activity).hasConsent(AppLovinInitTask.this.activity), AppLovinInitTask.this.activity);
                    Handler handler = AppLovinInitTask.this.owner.handler;
                    // The timeout is removed before success is posted, so it cannot fail listeners
                    // that are about to succeed.
                    handler.removeCallbacks(AppLovinInitTask.this.owner.timeoutTask);
                    handler.post(new AppLovinInitSuccessTask(AppLovinInitTask.this, appLovinSdkConfiguration));
                }
            });
        } catch (Exception e) {
            DeviceUtils.logException(e);
            Handler handler = this.owner.handler;
            // The timeout is cancelled because the failure task already resets the state and
            // notifies the listeners.
            handler.removeCallbacks(this.owner.timeoutTask);
            handler.post(new AppLovinInitFailedTask(this));
        }
    }
}
