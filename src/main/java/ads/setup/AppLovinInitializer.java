/*
 * Coordinates one AppLovin start for many callers. requestInit queues each non-null listener. When
 * no attempt is running, it sets the initializing flag, schedules a 15-second timeout and runs
 * AppLovinInitTask on a single-thread executor. The success task, the failure task or the timeout
 * then notifies the queue and empties it. The listener list also serves as the lock for the flag
 * and the stored configuration. removeListener lets a caller leave the queue before results
 * arrive.
 */
package ads.setup;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.drabedex.cymevik.free.AdsHostActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.DeviceUtils;

public final class AppLovinInitializer {
    public boolean initializing = false;
    public static AppLovinInitializer instance;
    /**
     * Set by the success task and cleared on failure or timeout. requestInit checks it together
     * with the SDK's own isInitialized to skip queuing.
     */
    public AppLovinSdkConfiguration configuration;
    public final ExecutorService executor;
    /**
     * Built in the constructor with the no-argument Handler, so it posts to the Looper of the
     * thread that creates the instance, whether through requestInit or removeListener.
     */
    public final Handler handler;
    public final ArrayList pendingListeners = new ArrayList();
    public final AppLovinTimeoutTask timeoutTask = new AppLovinTimeoutTask(this);

    public AppLovinInitializer() {
        this.handler = new Handler();
        this.executor = Executors.newSingleThreadExecutor();
    }

    // Fails every pending listener when initialization does not finish in time.
    public static final class AppLovinTimeoutTask implements Runnable {
        public final AppLovinInitializer owner;

        public AppLovinTimeoutTask(AppLovinInitializer appLovinInitializer) {
            this.owner = appLovinInitializer;
        }

        /**
         * Acts only while an attempt is running. It then fails and clears every queued listener
         * and drops the configuration, so the next requestInit starts again. If success or failure
         * already cleared the flag, it does nothing.
         */
        @Override // java.lang.Runnable
        public final void run() {
            Handler handler = this.owner.handler;
            Runnable runnable = this.owner.timeoutTask;
            handler.removeCallbacks(runnable);
            synchronized (this.owner.pendingListeners) {
                try {
                    if (this.owner.initializing) {
                        this.owner.initializing = false;
                        Iterator it = new ArrayList(this.owner.pendingListeners).iterator();
                        while (it.hasNext()) {
                            ((AppLovinInitListener) it.next()).onInitFailure();
                        }
                        this.owner.pendingListeners.clear();
                        this.owner.configuration = null;
                    }
                } catch (Exception e) {
                    DeviceUtils.logException(e);
                }
            }
        }
    }

    /**
     * Answers synchronously only when the SDK reports itself initialized and a configuration is
     * stored. Otherwise the listener is queued, and a start begins unless one is already running.
     * A null listener is never queued or called, but it can still trigger a start. Example: if the
     * SDK reports initialized but no configuration is stored, the call still queues and starts a
     * new attempt.
     */
    public static void requestInit(@NonNull AdsHostActivity adsHostActivity, String sdkKey, @Nullable AppLovinInitListener appLovinInitListener) {
        if (instance == null) {
            instance = new AppLovinInitializer();
        }
        AppLovinInitializer appLovinInitializer = instance;
        synchronized (appLovinInitializer.pendingListeners) {
            if (AppLovinSdk.getInstance(adsHostActivity).isInitialized()) {
                if (instance == null) {
                    instance = new AppLovinInitializer();
                }
                if (instance.configuration != null) {
                    if (appLovinInitListener != null) {
                        appLovinInitListener.onInitSuccess();
                    }
                    return;
                }
            }
            if (appLovinInitListener != null) {
                appLovinInitializer.pendingListeners.add(appLovinInitListener);
            }
        }
        if (appLovinInitializer.initializing) {
            return;
        }
        appLovinInitializer.initializing = true;
        appLovinInitializer.handler.postDelayed(appLovinInitializer.timeoutTask, 15000L);
        appLovinInitializer.executor.execute(new AppLovinInitTask(appLovinInitializer, sdkKey, adsHostActivity));
    }

    /**
     * Drops a listener from the queue under the lock, so it receives no result. A listener that is
     * not queued, or null, leaves the list unchanged. Because the instance is created here if
     * absent, a removal before any request still builds the handler and executor.
     */
    public static void removeListener(AppLovinInitListener appLovinInitListener) {
        if (instance == null) {
            instance = new AppLovinInitializer();
        }
        AppLovinInitializer appLovinInitializer = instance;
        synchronized (appLovinInitializer.pendingListeners) {
            try {
                appLovinInitializer.pendingListeners.remove(appLovinInitListener);
            } catch (Exception e) {
                DeviceUtils.logException(e);
            }
        }
    }

    public interface AppLovinInitListener {
        void onInitFailure();

        void onInitSuccess();
    }
}
