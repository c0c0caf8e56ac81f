/*
 * Waterfall adapter that loads and shows one AppLovin MAX interstitial for the AdManager's current
 * unit. load reads the key through ObjectUtils.getAppHelperString and asks AppLovinInitializer to
 * start the SDK. On success a posted runnable creates the MaxInterstitialAd with the unit id and
 * registers this object as its listener. Load success arrives through AdBase.onAdLoaded and
 * failure through onAdLoadFailed, and both reach the manager. destroy detaches everything, so
 * later callbacks do nothing.
 */
package interstitialads;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import ads.setup.AppLovinInitializer;
import app.helpers.ObjectUtils;
import res.StringIds;
import telvozo.AdUnit;
import utils.DeviceUtils;

public final class AppLovinInterstitial extends AdBase implements MaxAdListener {

    public MaxInterstitialAd appLovinAd;
    @Override
    public boolean isReady() {
        return appLovinAd != null && appLovinAd.isReady();
    }

    @Override
    public void load(final AdUnit adData) {
        this.adData = adData;
        logAdData();

        final String appLovinKey = ObjectUtils.getAppHelperString(StringIds.APPLOVIN_KEY, manager.session.activity);
        // Without a key the unit fails at once, so the manager moves to its next unit without
        // starting the SDK.
        if (TextUtils.isEmpty(appLovinKey)) {
            notifyFailure();
            return;
        }

        AppLovinInitializer.requestInit(manager.host, appLovinKey, initListener);
    }

    @Override
    public void destroy() {
        if (manager != null) {
            manager.session.listeners.remove(showRunnable);
        }
        if (manager != null) {
            manager.session.listeners.remove(loadRunnable);
        }
        logAdData();
        // With manager null, notifyLoaded and notifyFailure do nothing and InitListener no longer
        // posts, so late SDK callbacks cannot affect the waterfall.
        manager = null;

        AppLovinInitializer.removeListener(initListener);
        if (appLovinAd != null) {
            appLovinAd.destroy();
            appLovinAd = null;
        }
    }

    @Override
    public void show() {
        logAdData();
        // Nothing is posted when the ad is not ready or the adapter has already been destroyed.
        if (isReady()) {
            if (manager != null) {
                manager.post(showRunnable);
            }
        } else {
            logAdData();
        }
    }

    public AppLovinInterstitial(AdManager manager) {
        super(manager);
        initListener = new InitListener(this);
        loadRunnable = new LoadRunnable(this);
        showRunnable = new ShowRunnable(this);
    }

    public InitListener initListener;
    public LoadRunnable loadRunnable;
    public ShowRunnable showRunnable;

    public static final class InitListener implements AppLovinInitializer.AppLovinInitListener {
        private final AppLovinInterstitial owner;
        public InitListener(final AppLovinInterstitial owner) {
            this.owner = owner;
        }

        @Override
        public void onInitSuccess() {
            if (owner.manager != null) {
                owner.manager.post(owner.loadRunnable);
            }
        }

        @Override
        public void onInitFailure() {
            owner.notifyFailure();
        }
    }

    public static final class ShowRunnable implements Runnable {
        private final AppLovinInterstitial owner;
        public ShowRunnable(final AppLovinInterstitial owner) {
            this.owner = owner;
        }
        @Override
        public void run() {
            if (owner.isReady()) {
                owner.appLovinAd.showAd();
            } else {
                owner.logAdData();
            }
        }
    }

    public static final class LoadRunnable implements Runnable {
        private final AppLovinInterstitial owner;
        public LoadRunnable(final AppLovinInterstitial owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            try {
                // If destroy has already cleared manager, this line throws. The catch then calls
                // notifyFailure, which does nothing without a manager.
                owner.appLovinAd = new MaxInterstitialAd(owner.adData.getId(), owner.manager.host);
                // This adapter is its own MaxAdListener, so a successful load reaches
                // AdBase.onAdLoaded and from there notifyLoaded.
                owner.appLovinAd.setListener(owner);
                owner.appLovinAd.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
                DeviceUtils.logException(e);
                owner.notifyFailure();
            }
        }
    }

    @Override
    public void onAdLoadFailed(final String s, final MaxError maxError) {
        if (maxError != null) {
            maxError.toString();
        }
        notifyFailure();
    }

    /**
     * Display, hide, click and display-failure events are ignored. Only load results are reported
     * to the manager.
     */
    @Override
    public void onAdDisplayed(final MaxAd ad) {

    }

    @Override
    public void onAdHidden(final MaxAd ad) {

    }

    @Override
    public void onAdClicked(final MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError maxError) {

    }
}
