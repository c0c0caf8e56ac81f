/*
 * Waterfall adapter that loads and shows one AdMob interstitial for the AdManager's current unit,
 * using the id from adData. load starts the SDK through AdMobInitializer, and on success
 * InitListener posts the load runnable on the manager. LoadCallback keeps the returned ad,
 * attaches the full-screen callback and reports success. Init, load or show failures go through
 * notifyFailure, so the manager records them and tries the next unit. show posts a runnable that
 * displays the ad on the manager's host.
 */
package interstitialads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.setup.AdMobInitializer;
import telvozo.AdUnit;

public final class GmsInterstitial extends AdBase {

    public InterstitialAd interstitialAd;

    @Override
    public void load(final AdUnit adData) {
        this.adData = adData;
        logAdData();
        AdMobInitializer.requestInit(manager.host,initListener,null);
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null;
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
        // posts, so the adapter is cut off from the waterfall once destroyed.
        manager = null;

        if (interstitialAd != null) {
            try {
                // The full-screen callback is detached before the ad is dropped, so a late display
                // event cannot report to this adapter.
                interstitialAd.setFullScreenContentCallback(null);
                interstitialAd = null;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void show() {
        logAdData();
        if (isReady()) {
            if (manager != null) {
                // The show is posted only while the adapter is still attached to a manager. A
                // destroyed adapter ignores the request.
                manager.post(showRunnable);
            }
        } else {
            logAdData();
        }
    }

    public GmsInterstitial(final AdManager adManager) {
        super(adManager);
        initListener = new InitListener(this);
        showRunnable = new ShowRunnable(this);
        loadRunnable = new LoadRunnable(this);
        loadCallback = new LoadCallback(this);
        fullScreenCallback = new FullScreenCallback(this);
    }

    public InitListener initListener;
    public ShowRunnable showRunnable;
    public LoadRunnable loadRunnable;
    public LoadCallback loadCallback;
    public FullScreenCallback fullScreenCallback;

    public static final class InitListener implements AdMobInitializer.AdMobInitListener {
        private final GmsInterstitial owner;
        public InitListener(final GmsInterstitial owner) {
            this.owner = owner;
        }
        @Override
        public void onInitSuccess(final InitializationStatus initializationStatus) {
            // Covers init finishing after destroy, when there is no manager left to post on.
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

        private final GmsInterstitial owner;
        public ShowRunnable(final GmsInterstitial owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if (owner.isReady()) {
                owner.interstitialAd.show(owner.manager.host);
            } else {
                owner.logAdData();
            }
        }
    }

    public static final class LoadRunnable implements Runnable {
        private final GmsInterstitial owner;
        public LoadRunnable(final GmsInterstitial owner) {
            this.owner = owner;
        }
        @Override
        public void run() {
            AdRequest adRequest = new AdRequest.Builder().build();
            // The unit id comes from the AdUnit that load stored.
            InterstitialAd.load(owner.manager.host, owner.adData.getId(), adRequest, owner.loadCallback);
        }
    }

    public static final class LoadCallback extends InterstitialAdLoadCallback {
        private final GmsInterstitial owner;
        public LoadCallback(final GmsInterstitial owner) {
            this.owner = owner;
        }
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            // isReady checks this field, so storing the ad here is what makes the adapter ready to
            // show.
            owner.interstitialAd = interstitialAd;
            owner.interstitialAd.setFullScreenContentCallback(owner.fullScreenCallback);
            owner.notifyLoaded();
        }
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            loadAdError.toString();
            owner.notifyFailure();
        }
    }

    public static final class FullScreenCallback extends FullScreenContentCallback {
        private final GmsInterstitial owner;
        public FullScreenCallback(final GmsInterstitial owner) {
            this.owner = owner;
        }
        @Override
        public void onAdShowedFullScreenContent() {
            // Clearing the ad once it is displayed makes isReady false, so the same ad cannot be
            // shown twice.
            if (owner.interstitialAd != null) {
                try {
                    owner.interstitialAd.setFullScreenContentCallback(null);
                    owner.interstitialAd = null;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        /**
         * A show failure is reported like a load failure, so the manager records the unit as
         * failed and moves to the next one.
         */
        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            adError.toString();
            // Called when fullscreen content failed to show.
            owner.notifyFailure();
        }
    }

}
