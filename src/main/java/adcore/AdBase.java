package adcore;

import com.drabedex.cymevik.free.AdsHostActivity;

import ads.InterstitialManager;

/**
 * One interstitial provider in the manager's waterfall. Subclasses load and show the ad; results
 * go back to the manager through notifyLoaded and notifyFailure.
 */
public abstract class AdBase {
    /** A load for the manager's current request is running. */
    public static final int STATE_LOADING = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_FAILED = 2;
    /** Not asked to load yet. */
    public static final int STATE_IDLE = 3;

    public final AdsHostActivity host;
    public final InterstitialManager session;
    public int state = STATE_IDLE;

    public AdBase(AdsHostActivity host, InterstitialManager session) {
        this.host = host;
        this.session = session;
    }

    /** Whether this provider may be tried now (for example, the device is online). */
    public abstract boolean isAvailable();

    public abstract boolean isLoaded();

    public abstract void load();

    /** Drops the ad and everything this provider holds; it is not used again. */
    public abstract void release();

    /** Drops the loaded ad only; a later load starts over. */
    public abstract void destroyAd();

    /** Returns true when showing was started. */
    public abstract boolean show();

    public final void destroy() {
        destroyAd();
    }

    /** Runs the task on the main thread while the host is resumed, see InterstitialManager.post. */
    public final void post(Runnable task) {
        session.post(task);
    }

    public final void notifyLoaded() {
        session.onAdLoaded(this);
    }

    public final void notifyFailure() {
        session.onAdFailed(this);
    }
}
