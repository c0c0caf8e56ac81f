package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ads.AdController;

/**
 * Banner waterfall: each round tries the banners in list order until one loads into the
 * container, and a new round starts from the top once a minute while the host is resumed. The host
 * adds the banners and sets container (the banner LinearLayout of its layout).
 */
public final class BannerManager implements DefaultLifecycleObserver {
    /** A new round starts at most this often. */
    public static final long REFRESH_INTERVAL_MS = 60000L;
    /** How often the refresh timer looks again when it may not refresh yet. */
    public static final long CHECK_DELAY_MS = 10000L;

    public enum AdState {
        NONE,
        LOADING,
        BANNER_LOADED,
        FAILED
    }

    /** State of the current round. */
    public static final class AdRequestState {
        public AdState adState = AdState.NONE;
        public int loadCount;
        public long firstLoadTime;
    }

    /** Message 0 is the refresh timer, message 1 moves to the next banner of the round. */
    public final class RefreshHandler extends Handler {
        public long lastRefreshTime;

        RefreshHandler() {
            super(Looper.getMainLooper());
        }

        public long currentTime() {
            return SystemClock.uptimeMillis();
        }

        public boolean canRefresh() {
            return !destroyed && !paused && container != null
                    && currentTime() - lastRefreshTime >= REFRESH_INTERVAL_MS;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (destroyed) {
                return;
            }
            if (msg.what == 1) {
                loadNext();
            } else if (msg.what == 0) {
                if (canRefresh()) {
                    requestNextAd();
                } else if (!paused) {
                    sendEmptyMessageDelayed(0, CHECK_DELAY_MS);
                }
            }
        }
    }

    public final Activity context;
    public final Lifecycle lifecycle;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final List<AdController> banners = new ArrayList<>();
    public final RefreshHandler refreshHandler = new RefreshHandler();
    public AdRequestState requestState = new AdRequestState();
    public AdController current;
    public LinearLayout container;
    public boolean destroyed;
    public boolean paused = true;

    /** Position of the current banner in banners during a round. */
    private int position = -1;
    /** Views the current banner added to the container. */
    private final List<View> attachedViews = new ArrayList<>();

    public BannerManager(Activity context, Lifecycle lifecycle) {
        this.context = context;
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    /** Starts a new round from the first banner. */
    public void requestNextAd() {
        if (destroyed || container == null) {
            return;
        }
        refreshHandler.removeMessages(0);
        refreshHandler.removeMessages(1);
        refreshHandler.lastRefreshTime = refreshHandler.currentTime();
        requestState = new AdRequestState();
        position = -1;
        loadNext();
    }

    /** The current banner failed: the next one is tried, on the main thread. */
    public void scheduleNextAd() {
        if (!destroyed) {
            refreshHandler.sendEmptyMessage(1);
        }
    }

    /** Called by a banner just before it adds its view. */
    public void showBanner() {
        if (!destroyed && container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    private void loadNext() {
        if (destroyed || container == null) {
            return;
        }
        detachCurrent();
        while (++position < banners.size()) {
            AdController banner = banners.get(position);
            if (!banner.canShow(requestState)) {
                continue;
            }
            current = banner;
            requestState.adState = AdState.LOADING;
            banner.failCount = 0;
            banner.loadStartTime = SystemClock.elapsedRealtime();
            ArrayList<View> before = new ArrayList<>();
            for (int i = 0; i < container.getChildCount(); i++) {
                before.add(container.getChildAt(i));
            }
            banner.attachAdView(container);
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (!before.contains(child)) {
                    attachedViews.add(child);
                }
            }
            banner.loadAd();
            return;
        }
        // Every banner failed or may not show: the refresh timer starts the next round.
        requestState.adState = AdState.FAILED;
        refreshHandler.removeMessages(0);
        refreshHandler.sendEmptyMessageDelayed(0, CHECK_DELAY_MS);
    }

    private void detachCurrent() {
        AdController banner = current;
        current = null;
        if (banner != null) {
            try {
                banner.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (container != null) {
            for (View view : attachedViews) {
                container.removeView(view);
            }
        }
        attachedViews.clear();
    }

    public void pause(AdController banner) {
        paused = true;
        refreshHandler.removeMessages(0);
        if (banner != null) {
            banner.onPause();
        }
    }

    public void resume() {
        paused = false;
        if (destroyed) {
            return;
        }
        if (current == null) {
            requestNextAd();
            return;
        }
        current.onResume();
        refreshHandler.removeMessages(0);
        refreshHandler.sendEmptyMessageDelayed(0, CHECK_DELAY_MS);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        resume();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        pause(current);
    }

    /** Stopping destroys the banner's ad; the next resume starts a new round. */
    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        refreshHandler.removeMessages(1);
        detachCurrent();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        destroyed = true;
        refreshHandler.removeCallbacksAndMessages(null);
        detachCurrent();
        for (AdController banner : banners) {
            try {
                banner.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        executor.shutdown();
        lifecycle.removeObserver(this);
    }
}
