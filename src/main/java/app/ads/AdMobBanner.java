/*
 * Provides an AdMob banner to BannerManager. loadAd starts SDK initialization with initCallback,
 * whose success path loads into adView. attachAdView builds the AdView once, sizes it, and adds it
 * to the layout. BannerAdListener turns SDK results into onLoaded, onFailed or onError on the base
 * class. While doing so it records whether a failure looked like an ad blocker and whether the
 * loaded banner is collapsible.
 */
package app.ads;

import ads.BannerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Objects;

import ads.setup.AdMobInitializer;
import ads.setup.ConsentManager;
import res.ViewIds;

import telvozo.CountryUtils;

import app.events.EventLogger;
import app.network.NetworkHelper;

import utils.DeviceUtils;

import crash.CrashReporter;

/**
 * AdMob banner: builds the AdView and reports load results to the controller.
 */
public final class AdMobBanner extends AdController {
    public String adUnitId;
    @Nullable
    public AdSize adSize;
    /**
     * Listener passed to the SDK initializer in loadAd; on success it loads a request into adView.
     */
    public AdInitCallback initCallback;
    public AdView adView;

    public AdMobBanner(com.drabedex.cymevik.free.AdsHostActivity context, BannerManager controller) {
        super(context, controller);
    }

    @Override
    public final boolean canShow(BannerManager.AdRequestState requestState) {
        // The provider can show only when the network quality check does not return 1 and consent
        // is granted.
        return NetworkHelper.getConnectionQuality(context) != 1 && ConsentManager.getInstance(context).hasConsent(context);
    }

    @Override
    public final void loadAd() {
        AdInitCallback callback = initCallback;
        int[] types = {1, 3, 4};
        AdMobInitializer.requestInit(context, callback, types);
    }

    @Override
    public final void attachAdView(LinearLayout view) {
        AdSize s = adSize;
        AdView ad = adView;
        BannerManager controller = this.controller;
        // The AdView is created once and reused; onDestroy nulls it, so the next call builds a new
        // one. Its size is the preset adSize or, when that is null, one computed from the
        // manager's container rather than from the passed layout.
        if (ad == null) {
            adView = new AdView(context);
            LinearLayout container = controller.container;
            AdSize size;
            if (s != null) {
                size = s;
                Objects.toString(s);
            } else {
                size = AdSizes.computeAdSize(context, container);
            }

            adView.setAdSize(size);
            adView.setAdUnitId(adUnitId);
            adView.setId(ViewIds.mopub_id2);
            adView.setAdListener(new BannerAdListener());
        }

        // Looking up a child with the banner's id keeps repeated calls from adding the view twice;
        // showBanner runs before the view is added.
        if (view.findViewById(ViewIds.mopub_id2) == null) {
            controller.showBanner();
            view.addView(adView);
        }
    }

    @Override
    public final void onPause() {
        AdView ad = adView;
        if (ad != null) {
            ad.pause();
        }
    }

    @Override
    public final void onResume() {
        AdView ad = adView;
        if (ad != null) {
            ad.resume();
        }
    }

    @Override
    public final void onDestroy() {
        AdView ad = adView;
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Exception e) {
                DeviceUtils.logError(e);
            }
        }

        // A null field makes pause and resume no-ops and makes a late SDK init skip its load.
        adView = null;
    }

    /**
     * Errors from the crash reporter are swallowed, so logging can never break the ad callback.
     */
    public static void logException(Exception e) {
        try {
            CrashReporter.getInstance().recordException(e);
        } catch (Exception ignored) {
        }
    }

    public final class BannerAdListener extends AdListener {
        @Override
        public final void onAdFailedToLoad(LoadAdError loadAdError) {
            AdController controller = AdMobBanner.this;
            com.drabedex.cymevik.free.AdsHostActivity activity = controller.context;
            loadAdError.getMessage();
            ResponseInfo responseInfo = loadAdError.getResponseInfo();
            if (responseInfo != null) {
                responseInfo.toString();
            }

            // The blocked flag is cleared first and set again only for a matching code 0 message.
            AdPrefsController.setFlag(false, activity);
            switch (loadAdError.getCode()) {
                case 0:
                    // Errors pointing at a blocked ad host are treated as an ad blocker
                    if (!TextUtils.isEmpty(loadAdError.getMessage()) && (loadAdError.getMessage().contains("0.0.0.0") || loadAdError.getMessage().contains("127.0.0.1") || loadAdError.getMessage().contains("localhost") || loadAdError.getMessage().contains("Unable to obtain a JavascriptEngine") || loadAdError.getMessage().contains("Unable to resolve host"))) {
                        AdPrefsController.setFlag(true, activity);
                        EventLogger.setUserProperty(activity, "cx_hasAdBlock", "1");
                        logException(new Exception("ADS_BLOCKED " + loadAdError.getCode() + ":" + loadAdError.getMessage()));
                    } else {
                        logException(new Exception("INTERNAL_ERROR " + loadAdError.getCode() + ":" + loadAdError.getMessage()));
                    }

                    // Codes 0 to 3 end in onFailed and any other code in onError; in AdController
                    // both count the outcome and ask the manager for the next ad.
                    controller.onFailed();
                    return;
                case 1:
                    logException(new Exception("INVALID_REQUEST " + loadAdError.getCode() + ":" + loadAdError.getMessage()));
                    controller.onFailed();
                    return;
                case 2:
                    logException(new Exception("NETWORK_ERROR " + loadAdError.getCode() + ":" + loadAdError.getMessage()));
                    controller.onFailed();
                    return;
                case 3:
                    logException(new Exception("NO_FILL " + loadAdError.getCode() + ":" + loadAdError.getMessage()));
                    controller.onFailed();
                    return;
                default:
                    logException(new Exception("UNKNOWN_ERROR " + loadAdError.getCode() + ":" + loadAdError.getMessage()));
                    controller.onError();
            }
        }

        @Override
        public final void onAdLoaded() {
            AdMobBanner adMobBanner = AdMobBanner.this;
            com.drabedex.cymevik.free.AdsHostActivity activity = adMobBanner.context;
            adMobBanner.adView.isCollapsible();
            // A collapsible banner is remembered through CountryUtils.saveFlag; a non-collapsible
            // one leaves the stored value as it was.
            if (adMobBanner.adView.isCollapsible()) {
                CountryUtils.saveFlag(true, activity);
            }

            BannerManager controller = adMobBanner.controller;
            View container = controller.container;
            // A placeholder view with id ad_home, if present, is removed and the container's
            // background cleared, so only the ad remains.
            if (container != null) {
                View homeBackground = container.findViewById(ViewIds.ad_home);
                if (homeBackground != null) {
                    controller.container.removeView(homeBackground);
                    controller.container.setBackground(null);
                }
            }

            // A successful load clears the blocked flag and sets the user property to "0" before
            // the base class is told.
            AdPrefsController.setFlag(false, activity);
            EventLogger.setUserProperty(activity, "cx_hasAdBlock", "0");
            TextUtils.isEmpty(null);
            adMobBanner.onLoaded();
        }

        @Override
        public final void onAdOpened() {
        }

        @Override
        public final void onAdClosed() {
        }
    }
}
