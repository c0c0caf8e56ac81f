/*
 * Standalone AdMob interstitial built on adcore.AdBase, with its own host and session. load asks
 * AdMobInitializer to start the SDK. On success the load runnable is posted and requests an ad for
 * adUnitId, and LoadCallback stores the result, attaches the full-screen callback and calls
 * notifyLoaded. show posts a runnable that displays the ad on the host. Once the ad appears its
 * reference is cleared, so each loaded ad is shown at most once.
 */
package interstitialads;

import androidx.annotation.NonNull;

import com.drabedex.cymevik.free.AdsHostActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import adcore.AdBase;
import ads.setup.AdMobInitializer;
import app.network.NetworkHelper;
import ads.InterstitialManager;

public final class AdMobInterstitial extends AdBase {

    @Override
    public boolean isAvailable() {
        // Only connection quality 1 blocks this ad, whereas AdManager also treats 2 as
        // unavailable.
        return NetworkHelper.getConnectionQuality(host) != 1;
    }

    public InterstitialAd interstitialAd;
    /**
     * Read by LoadRunnable when the request is built, so it must hold the unit id before load is
     * called.
     */
    public String adUnitId;

    @Override
    public boolean isLoaded() {
        return interstitialAd != null;
    }

    @Override
    public void load() {
        AdMobInitializer.requestInit(host, initListener, null);
    }

    @Override
    public void release() {
        destroyAd();
        // Both runnables are removed from session.listeners so a show or load posted before
        // release does not stay registered with the session.
        session.listeners.remove(showRunnable);
        session.listeners.remove(loadRunnable);
    }

    @Override
    public void destroyAd() {
        if (interstitialAd != null) {
            try {
                // The full-screen callback is detached before the reference is dropped, so late
                // display events no longer reach this object.
                interstitialAd.setFullScreenContentCallback(null);
                interstitialAd = null;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public boolean show() {
        if (isLoaded()) {
            // True means the show was posted, not that the ad was displayed.
            post(showRunnable);
            return true;
        }
        return false;
    }



    /**
     * Created once in the constructor and reused, so release removes the same runnable instances
     * that were posted.
     */
    public InitListener initListener;
    public ShowRunnable showRunnable;
    public LoadRunnable loadRunnable;
    public LoadCallback loadCallback;
    public FullScreenCallback fullScreenCallback;

    public AdMobInterstitial(AdsHostActivity host, InterstitialManager settings) {
        super(host, settings);
        initListener = new InitListener(this);
        showRunnable = new ShowRunnable(this);
        loadRunnable = new LoadRunnable(this);
        loadCallback = new LoadCallback(this);
        fullScreenCallback = new FullScreenCallback(this);
    }

    public static final class InitListener implements AdMobInitializer.AdMobInitListener {
        private final AdMobInterstitial owner;
        public InitListener(final AdMobInterstitial owner) {
            this.owner = owner;
        }
        @Override
        public void onInitSuccess(final InitializationStatus initializationStatus) {
            owner.post(owner.loadRunnable);
        }
        @Override
        public void onInitFailure() {
            owner.notifyFailure();
        }
    }

    public static final class ShowRunnable implements Runnable {

        private final AdMobInterstitial owner;
        public ShowRunnable(final AdMobInterstitial owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // Checked again because destroyAd or an earlier show may have cleared the ad between
            // posting and running.
            if (owner.isLoaded()) {
                owner.interstitialAd.show(owner.host);
            }
        }
    }

    public static final class LoadRunnable implements Runnable {
        private final AdMobInterstitial owner;
        public LoadRunnable(final AdMobInterstitial owner) {
            this.owner = owner;
        }
        @Override
        public void run() {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(owner.host, owner.adUnitId, adRequest, owner.loadCallback);
        }
    }

    public static final class LoadCallback extends InterstitialAdLoadCallback {
        private final AdMobInterstitial owner;
        public LoadCallback(final AdMobInterstitial owner) {
            this.owner = owner;
        }
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            owner.interstitialAd = interstitialAd;
            owner.interstitialAd.setFullScreenContentCallback(owner.fullScreenCallback);
            owner.notifyLoaded();
        }
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            owner.notifyFailure();
        }
    }
    public static final class FullScreenCallback extends FullScreenContentCallback {
        private final AdMobInterstitial owner;
        public FullScreenCallback(final AdMobInterstitial owner) {
            this.owner = owner;
        }
        @Override
        public void onAdShowedFullScreenContent() {
            // Clearing the ad once it is on screen makes isLoaded false, so another load is needed
            // before show can succeed again.
            if (owner.interstitialAd != null) {
                try {
                    owner.interstitialAd.setFullScreenContentCallback(null);
                    owner.interstitialAd = null;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            // Called when fullscreen content failed to show.
            owner.notifyFailure();
        }
    }

}
