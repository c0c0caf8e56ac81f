/*
 * Runs a waterfall of interstitial units. Once the loader delivers a config, units are queued from
 * host, config, stats and country, then tried one at a time through an adapter from
 * PromoApps.createAdapter. Adapters answer through AdBase, which passes success on to
 * notifyLoaded, or calls onAdFailed, which records the failure and advances the queue. An
 * exhausted queue ends in notifyFailure.
 */
package interstitialads;

import com.drabedex.cymevik.free.AdsHostActivity;

import app.network.NetworkHelper;
import ads.InterstitialManager;
import app.promo.PromoApps;
import telvozo.AdUnit;
import telvozo.AdUnitIterator;
import telvozo.CountryUtils;
import telvozo.TelvoZoConfig;
import telvozo.TelvoZoLoader;
import telvozo.TelvoZoUserStats;
import utils.DeviceUtils;

public final class AdManager extends adcore.AdBase implements TelvoZoLoader.AdLoaderListener {

    public TelvoZoLoader adLoader;
    public AdUnitIterator adQueue;
    public AdUnit currentAdData;
    public AdBase currentAd;
    /**
     * Set by AdBase.notifyLoaded to the unit whose adapter reported success.
     */
    public AdUnit loadedAdData;

    /**
     * Loader callback. A null config, an empty queue or any exception while building the queue all
     * end in notifyFailure.
     */
    @Override
    public void onConfigLoaded(TelvoZoConfig config, TelvoZoUserStats adLoadStats) {
        try {
            if (config != null) {
                adQueue = new AdUnitIterator(host, config, adLoadStats, CountryUtils.getCountryCode(host));
                if (!loadNextAd()) {
                    notifyFailure();
                }
            } else {
                notifyFailure();
            }
        } catch (Exception e) {
            DeviceUtils.logException(e);
            notifyFailure();
        }
    }

    @Override
    public boolean isAvailable() {
        int networkStatus = NetworkHelper.getConnectionQuality(host);
        return networkStatus != 1 && networkStatus != 2;
    }

    @Override
    public boolean isLoaded() {
        return currentAd != null && currentAd.isReady();
    }

    @Override
    public void load() {
        if (adLoader != null) {
            adLoader.load();
        }
    }

    @Override
    public void release() {
        destroyAd();
        try {
            if (adLoader != null) {
                // The loader is marked done, its what-0 messages and callback are cleared, and
                // then it is dropped. After that, onAdFailed and AdBase.notifyLoaded do nothing
                // for adapters that answer late.
                adLoader.done = true;
                adLoader.handler.removeMessages(0);
                adLoader.callback = null;
                adLoader = null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void destroyAd() {
        try {
            if (currentAd != null) {
                currentAd.destroy();
                currentAd = null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public boolean show() {
        if (isLoaded()) {
            currentAd.show();
            return true;
        }
        return false;
    }

    /**
     * Returns false only when the queue is empty or setting up the next unit throws. True means a
     * unit was taken, not that it loaded, because a missing adapter is handled inside by
     * onAdFailed.
     */
    public boolean loadNextAd() {
        if (adQueue.hasNext()) {
            try {
                if (currentAd != null) {
                    try {
                        // The previous adapter is destroyed first so it detaches from this
                        // manager. A failure here is logged and does not stop the switch to the
                        // next unit.
                        currentAd.destroy();
                    } catch (Exception e) {
                        DeviceUtils.logException(e);
                    }
                    currentAd = null;
                }

                currentAdData = adQueue.next();
                currentAdData.toString();
                currentAd = PromoApps.createAdapter(this, currentAdData.getNetwork());
                if (currentAd != null) {
                    currentAd.load(currentAdData);
                } else {
                    onAdFailed();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
                DeviceUtils.logException(e3);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: units A, B and C all fail. Each failure records false for the current unit and
     * takes the next one. After C, loadNextAd finds the queue empty and notifyFailure fires once.
     */
    public void onAdFailed() {
        if (adLoader != null) {
            if (currentAdData != null) {
                currentAdData.toString();
                currentAdData.getId();
                adLoader.recordResult(currentAdData, false);
            }
            if (!loadNextAd()) {
                notifyFailure();
            }
        }
    }

    public AdManager(AdsHostActivity host, InterstitialManager settings) {
        super(host, settings);
    }

}
