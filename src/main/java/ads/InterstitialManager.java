package ads;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.drabedex.cymevik.free.AdsHostActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

import adcore.AdBase;
import adcore.AdSession;

/**
 * Interstitial waterfall: load() tries the providers in list order until one loads. Tasks the
 * providers post run on the main thread, and only while the host is resumed; the pending ones wait
 * in listeners until the next resume. The host fills the fields and observes it on its lifecycle.
 */
public final class InterstitialManager implements DefaultLifecycleObserver {
    /** After every provider failed, the request is retried this often, each time later. */
    private static final int MAX_RETRIES = 2;
    private static final long RETRY_DELAY_MS = 30000L;

    public List<AdBase> ads;
    public ExecutorService executor;
    public boolean destroyed;
    /** True while the host is still filling ads; load() waits for it. */
    public boolean initializing;
    public LinkedHashSet<Runnable> listeners;
    public AdsHostActivity activity;
    public Lifecycle lifecycle;
    public AdBase currentAd;
    public boolean loadRequested;
    public AdSession.LoadRequest request;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Position of the next provider to try. */
    private int next;
    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if (!destroyed && loadRequested && (currentAd == null || !currentAd.isLoaded())) {
                next = 0;
                loadNext();
            }
        }
    };
    private final Runnable runPendingTask = new Runnable() {
        @Override
        public void run() {
            runPending();
        }
    };

    /** Starts the request from the first provider. */
    public void load() {
        if (destroyed || initializing || ads == null) {
            return;
        }
        if (request == null) {
            request = new AdSession.LoadRequest();
        }
        mainHandler.removeCallbacks(retryTask);
        next = 0;
        loadNext();
    }

    private void loadNext() {
        if (destroyed) {
            return;
        }
        if (currentAd != null && currentAd.state != AdBase.STATE_LOADED) {
            currentAd.destroyAd();
        }
        while (next < ads.size()) {
            AdBase ad = ads.get(next++);
            try {
                if (!ad.isAvailable()) {
                    continue;
                }
                currentAd = ad;
                ad.state = AdBase.STATE_LOADING;
                ad.load();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                ad.state = AdBase.STATE_FAILED;
            }
        }
        currentAd = null;
        AdSession.LoadRequest loadRequest = request;
        if (loadRequest != null && loadRequest.retryCount < MAX_RETRIES) {
            loadRequest.retryCount++;
            mainHandler.postDelayed(retryTask, RETRY_DELAY_MS * loadRequest.retryCount);
        }
    }

    /** Called by a provider, on any thread, when its ad has loaded. */
    public void onAdLoaded(final AdBase ad) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ad.state = AdBase.STATE_LOADED;
                if (!destroyed && ad == currentAd && request != null) {
                    request.retryCount = 0;
                }
            }
        });
    }

    /** Called by a provider, on any thread, when loading or showing failed: the next one is tried. */
    public void onAdFailed(final AdBase ad) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean wasLoading = ad.state == AdBase.STATE_LOADING;
                ad.state = AdBase.STATE_FAILED;
                if (!destroyed && ad == currentAd && wasLoading) {
                    loadNext();
                }
            }
        });
    }

    /** Queues the task; it runs on the main thread once the host is resumed, unless removed first. */
    public void post(Runnable task) {
        if (destroyed || task == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(task);
        }
        mainHandler.post(runPendingTask);
    }

    private void runPending() {
        if (destroyed || lifecycle == null || !lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        List<Runnable> tasks;
        synchronized (listeners) {
            tasks = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable task : tasks) {
            try {
                task.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        runPending();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (ads != null) {
            for (AdBase ad : ads) {
                try {
                    ad.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        currentAd = null;
        if (listeners != null) {
            synchronized (listeners) {
                listeners.clear();
            }
        }
        if (executor != null) {
            executor.shutdown();
        }
        owner.getLifecycle().removeObserver(this);
    }
}
