/*
 * Base class for one ad network's interstitial inside the AdManager waterfall. Subclasses override
 * the four lifecycle methods and report results through notifyLoaded or notifyFailure, which pass
 * them to the owning manager.
 */
package interstitialads;

import com.applovin.mediation.MaxAd;

import java.util.Objects;

import telvozo.AdUnit;

public class AdBase {

    public AdManager manager;
    public AdUnit adData;

    public AdBase(AdManager manager) {
        this.manager = manager;
    }

    /**
     * Each base lifecycle method throws a NullPointerException through throw null, so a subclass
     * must override all four.
     */
    public boolean isReady() {
        throw null;
    }

    public void load(final AdUnit adData) {
        throw null;
    }

    public void destroy() {
        throw null;
    }

    public void show() {
        throw null;
    }

    public final void notifyLoaded() {
        // Skipped once destroy has cleared manager or release has cleared the loader. The success
        // is recorded with the loader only while manager.state is 0.
        if (manager != null && manager.adLoader != null) {
            final AdManager adManager = manager;
            adManager.loadedAdData = adManager.currentAdData;
            if (manager.state == 0) {
                adManager.loadedAdData.toString();
                adManager.currentAdData.getId();
                adManager.adLoader.recordResult(manager.loadedAdData, true);
            }
            adManager.notifyLoaded();
        }
    }

    public final void notifyFailure() {
        if (manager != null) {
            manager.onAdFailed();
        }
    }

    public final void logAdData() {
        Objects.toString(adData);
    }

    public void onAdLoaded(final MaxAd ad) {
        notifyLoaded();
    }

}
