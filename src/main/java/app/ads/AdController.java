/*
 * Base for banner providers: subclasses implement canShow, loadAd and attachAdView, and report
 * outcomes through onLoaded, onFailed or onError, which update the BannerManager they were built
 * with. The first outcome also reaches the onLoadedAfter or onFailedAfter timing hook, measured
 * from loadStartTime. A success marks the manager's request state as loaded and, for the active
 * provider on its first load, restarts the refresh timer. A failure asks the manager for the next
 * ad unless it is destroyed.
 */
package app.ads;

import ads.BannerManager;
import android.os.SystemClock;
import android.widget.LinearLayout;

import com.drabedex.cymevik.free.AdsHostActivity;

/**
 * Base class for a banner ad provider and its load lifecycle.
 */
public abstract class AdController {
    public final AdsHostActivity context;
    public final BannerManager controller;
    /**
     * onFailed, onLoaded and onError all increment this counter, so only the call that moves it
     * from 0 to 1 reaches a timing hook.
     */
    public int failCount = 0;
    /**
     * Timing hooks subtract this from elapsedRealtime, so it must hold a value from that same
     * clock.
     */
    public long loadStartTime;

    public void onShown() {
    }

    public abstract boolean canShow(BannerManager.AdRequestState requestState);

    public abstract void loadAd();

    public abstract void attachAdView(LinearLayout container);

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onStop() {
        // Stopping releases the provider, so a subclass that frees its view in onDestroy also
        // frees it on stop.
        onDestroy();
    }

    public AdController(AdsHostActivity context, BannerManager controller) {
        this.context = context;
        this.controller = controller;
    }

    public final void onFailed() {
        if (++failCount <= 1) {
            this.onFailedAfter(SystemClock.elapsedRealtime() - loadStartTime);
        }

        if (!controller.destroyed) {
            controller.scheduleNextAd();
        }
    }

    public final void onLoaded() {
        if (++failCount <= 1) {
            this.onLoadedAfter(SystemClock.elapsedRealtime() - loadStartTime);
        }

        BannerManager controller = this.controller;
        if (!controller.destroyed) {
            BannerManager.AdRequestState state = controller.requestState;
            BannerManager.AdState adState = state.adState = BannerManager.AdState.BANNER_LOADED;
            state.loadCount++;
            long currentTime = SystemClock.uptimeMillis();
            // The first load stamps firstLoadTime with uptimeMillis, and later loads leave it
            // unchanged.
            if (state.loadCount == 1) {
                state.firstLoadTime = currentTime;
            }

            BannerManager.AdRequestState requestState = controller.requestState;
            // Only the first load restarts the refresh: on a second load loadCount is 2, so no
            // message is queued.
            if (requestState.loadCount <= 1) {
                if (requestState.adState != adState) {
                    SystemClock.uptimeMillis();
                }

                // Schedule the next refresh for the active banner
                if (this == controller.current) {
                    BannerManager.RefreshHandler handler = controller.refreshHandler;
                    handler.lastRefreshTime = handler.currentTime();
                    // Removing message 0 before queuing it again leaves exactly one pending
                    // refresh, fired 10000 ms (10 s) later.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 10000);
                }
            }
        }
    }

    public void onLoadedAfter(long elapsedTime) {
    }

    public void onFailedAfter(long elapsedTime) {
    }

    /**
     * Same body as onFailed: it counts the outcome and asks the manager for the next ad.
     */
    public final void onError() {
        if (++failCount <= 1) {
            this.onFailedAfter(SystemClock.elapsedRealtime() - loadStartTime);
        }

        if (!controller.destroyed) {
            controller.scheduleNextAd();
        }
    }
}
