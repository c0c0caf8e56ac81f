/*
 * Receives the ads SDK initializer's result for an AdMobBanner. On failure it reports the banner
 * as failed. On success it builds an AdRequest and loads it into the banner's AdView. The request
 * asks for a bottom collapsible banner only when the stored preference is false and the app was
 * first installed more than a day ago.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;

import ads.setup.AdMobInitializer;

/* Loads the banner's ad once the ads SDK has been initialized. */
public final class AdInitCallback implements AdMobInitializer.AdMobInitListener {
    public final AdMobBanner banner;

    public AdInitCallback(AdMobBanner adMobBanner) {
        this.banner = adMobBanner;
    }

    @Override
    public final void onInitFailure() {
        this.banner.onFailed();
    }

    @Override
    public final void onInitSuccess(InitializationStatus initializationStatus) {
        Context context = this.banner.context;

        // A destroyed banner has a null adView, so an init that completes after destruction loads
        // nothing.
        if (this.banner.adView == null) {
            return;
        }

        boolean collapsible = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("cxiiii", false);
        AdRequest adRequest;

        if (!collapsible) {
            long installTime;
            try {
                installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // With no package info the install time is 0, so the one-day test below passes and
                // the collapsible request is used.
                installTime = 0;
            }

            // Collapsible banners only after one day since install
            if (System.currentTimeMillis() > installTime + 86400000) {
                Bundle extras = new Bundle();
                extras.putString("collapsible", "bottom");

                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        this.banner.adView.loadAd(adRequest);
    }
}
