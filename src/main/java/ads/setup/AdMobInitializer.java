/*
 * Coordinates a single AdMob start for any number of callers. requestInit queues each caller as a
 * PendingAdMobRequest. Only when no attempt is running does it set the initializing flag, schedule
 * a 15-second timeout and run AdMobInitTask on a single-thread executor. Each queued request is
 * then finished by whichever comes first: the 500 ms adapter poll, the success task, a failure
 * task or the timeout. The queue also serves as the lock guarding the flag, the stored status and
 * itself. Every result task runs on the handler.
 */
package ads.setup;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.drabedex.cymevik.free.AdsHostActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adapters.AdapterNames;
import utils.DeviceUtils;

public final class AdMobInitializer {
    /**
     * Set only by the success task and cleared on failure or timeout. While it is non-null,
     * requestInit answers new callers immediately.
     */
    public InitializationStatus initStatus;
    /**
     * Raw list of PendingAdMobRequest, and also the monitor every task synchronizes on.
     */
    public final ArrayList pendingRequests = new ArrayList();
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread whose first
     * requestInit call creates the instance. That thread must have a Looper.
     */
    public final Handler handler = new Handler();
    /**
     * A single worker thread, so start calls run one at a time.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * True from the moment requestInit starts an attempt until success, failure or timeout resets
     * it. It keeps later callers from starting a second attempt.
     */
    public boolean initializing = false;
    public final AdMobTimeoutTask timeoutTask = new AdMobTimeoutTask(this);
    public final AdMobStatusPollTask statusPollTask = new AdMobStatusPollTask(this);
    /**
     * Created lazily on the first requestInit call.
     */
    public static AdMobInitializer instance;

    // Fails every pending request when initialization does not finish in time.
    public static final class AdMobTimeoutTask implements Runnable {
        public final AdMobInitializer initializer;

        public AdMobTimeoutTask(AdMobInitializer adMobInitializer) {
            this.initializer = adMobInitializer;
        }

        /**
         * It first removes any extra queued copy of itself. Then, under the lock, it fails and
         * clears every queued request, but only if an attempt is still running. If success or
         * failure already cleared the flag, it does nothing. Afterwards initStatus is null, so the
         * next requestInit starts a new attempt. A late SDK completion still posts the success
         * task, which stores the status for later callers.
         */
        @Override // java.lang.Runnable
        public final void run() {
            Handler handler = this.initializer.handler;
            Runnable runnable = this.initializer.timeoutTask;
            handler.removeCallbacks(runnable);
            synchronized (this.initializer.pendingRequests) {
                try {
                    if (this.initializer.initializing) {
                        this.initializer.initializing = false;
                        Iterator it = new ArrayList(this.initializer.pendingRequests).iterator();
                        while (it.hasNext()) {
                            ((AdMobInitListener) it.next()).onInitFailure();
                        }
                        this.initializer.pendingRequests.clear();
                        this.initializer.initStatus = null;
                    }
                } catch (Exception e) {
                    DeviceUtils.logException(e);
                }
            }
        }
    }

    // Polls the adapter states and completes requests whose adapters are all ready.
    public static final class AdMobStatusPollTask implements Runnable {
        public final AdMobInitializer initializer;

        public AdMobStatusPollTask(AdMobInitializer adMobInitializer) {
            this.initializer = adMobInitializer;
        }

        /**
         * It drops duplicate queued copies of itself, then reads the SDK's current status under
         * the lock. Each request whose adapters all report READY gets onInitSuccess with that
         * status and leaves the queue; the others keep waiting. The poll reschedules every 500 ms
         * while any request remains. It never stores initStatus, so callers arriving later still
         * queue until the full completion.
         */
        @Override // java.lang.Runnable
        public final void run() {
            Handler handler = this.initializer.handler;
            Runnable runnable = this.initializer.statusPollTask;
            handler.removeCallbacks(runnable);
            synchronized (this.initializer.pendingRequests) {
                try {
                    InitializationStatus initializationStatus = MobileAds.getInitializationStatus();
                    // When the SDK returns null, no request completes this round and the poll
                    // simply tries again.
                    if (initializationStatus != null) {
                        Map<String, AdapterStatus> adapterStatusMap = initializationStatus.getAdapterStatusMap();
                        // Looping over a copy allows finished requests to be removed from the real
                        // list inside the loop.
                        for (PendingAdMobRequest pendingAdMobRequest : new ArrayList<PendingAdMobRequest>(this.initializer.pendingRequests)) {
                            if (pendingAdMobRequest.allAdaptersReady(adapterStatusMap)) {
                                pendingAdMobRequest.onInitSuccess(initializationStatus);
                                this.initializer.pendingRequests.remove(pendingAdMobRequest);
                            }
                        }
                    }
                    if (!this.initializer.pendingRequests.isEmpty()) {
                        this.initializer.handler.postDelayed(this.initializer.statusPollTask, 500L);
                    }
                } catch (Exception e) {
                    DeviceUtils.logException(e);
                }
            }
        }
    }

    /**
     * Pairs a caller's listener with the adapter ids it needs. It forwards both callbacks
     * unchanged and lets the poll complete the caller early.
     */
    public static final class PendingAdMobRequest implements AdMobInitListener {
        public final AdMobInitListener listener;
        public final int[] adapterIds;

        public PendingAdMobRequest(AdMobInitListener adMobInitListener, int[] adapterIds) {
            this.listener = adMobInitListener;
            this.adapterIds = adapterIds;
        }

        @Override // ads.setup.AdMobInitializer.AdMobInitListener
        public final void onInitFailure() {
            this.listener.onInitFailure();
        }

        @Override // ads.setup.AdMobInitializer.AdMobInitListener
        public final void onInitSuccess(InitializationStatus initializationStatus) {
            this.listener.onInitSuccess(initializationStatus);
        }

        /**
         * Returns true only when every id maps, through AdapterNames.getAdapterName, to an entry
         * in READY state. A null id array or a null map gives false, so that request waits for the
         * full success or failure. An empty array gives true, so that request completes at the
         * first poll that sees a status. Example: with ids {a, b}, where b's entry is NOT_READY,
         * the result is false and the request stays queued.
         */
        public final boolean allAdaptersReady(Map<String, AdapterStatus> map) {
            if (this.adapterIds == null || map == null) {
                return false;
            }
            for (int i : this.adapterIds) {
                AdapterStatus adapterStatus = map.get(AdapterNames.getAdapterName(i));
                if (adapterStatus == null || adapterStatus.getInitializationState() != AdapterStatus.State.READY) {
                    return false;
                }
                String.format("Adapter name: %s, State: %s, Latency: %d", AdapterNames.getAdapterName(i), adapterStatus.getInitializationState(), Integer.valueOf(adapterStatus.getLatency()));
            }
            return true;
        }
    }

    /**
     * Registers a caller and starts the SDK if needed. If a status is already stored, the listener
     * is called synchronously while the lock is held, and nothing is queued. Otherwise the request
     * is queued and, unless an attempt is running, a new one begins. Example: three calls before
     * completion queue three requests but start one attempt.
     */
    public static void requestInit(@NonNull AdsHostActivity adsHostActivity, AdMobInitListener adMobInitListener, int[] adapterIds) {
        if (instance == null) {
            instance = new AdMobInitializer();
        }
        AdMobInitializer adMobInitializer = instance;
        synchronized (adMobInitializer.pendingRequests) {
            if (instance == null) {
                instance = new AdMobInitializer();
            }
            if (instance.initStatus != null) {
                adMobInitListener.onInitSuccess(adMobInitializer.initStatus);
                return;
            }
            adMobInitializer.pendingRequests.add(new PendingAdMobRequest(adMobInitListener, adapterIds));
        }
        // While an attempt is running, a new request simply joins it. Only a call made while idle
        // schedules the timeout and the start task.
        if (adMobInitializer.initializing) {
            return;
        }
        adMobInitializer.initializing = true;
        // 15000 ms is 15 s. If neither success nor failure arrives by then, the timeout task fails
        // the queued requests.
        adMobInitializer.handler.postDelayed(adMobInitializer.timeoutTask, 15000L);
        adMobInitializer.executor.execute(new AdMobInitTask(adMobInitializer, adsHostActivity));
    }

    /**
     * Receives the outcome for one request. The success callback carries the SDK's
     * InitializationStatus.
     */
    public interface AdMobInitListener {
        void onInitFailure();

        void onInitSuccess(InitializationStatus initializationStatus);
    }
}
