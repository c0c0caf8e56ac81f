/*
 * Starts the AdMob SDK off the handler thread and routes the outcome back to it. It runs on the
 * initializer's single-thread executor and calls MobileAds.initialize. The completion callback
 * cancels the pending poll and the timeout, then posts a success task. A thrown exception cancels
 * both and posts a failure task. Between the call and its completion, a status poll repeating
 * every 500 ms can finish requests whose adapters are already ready.
 */
package ads.setup;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.drabedex.cymevik.free.AdsHostActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

import utils.DeviceUtils;

public final class AdMobInitTask implements Runnable {
    public final AdMobInitializer owner;
    public final AdsHostActivity activity;

    public AdMobInitTask(AdMobInitializer owner, AdsHostActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Runnable adMobStatusPollTask = this.owner.statusPollTask;
        Handler handler = this.owner.handler;
        try {
            // Priority 1 is Thread.MIN_PRIORITY, so the executor thread yields to the rest of the
            // app while the SDK starts.
            Thread.currentThread().setPriority(1);
            long currentTimeMillis = System.currentTimeMillis();
            MobileAds.initialize(this.activity, new OnInitializationCompleteListener() {
                @Override // com.google.android.gms.ads.initialization.OnInitializationCompleteListener
                public final void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    Map<String, AdapterStatus> adapterStatusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterName : adapterStatusMap.keySet()) {
                        AdapterStatus adapterStatus = adapterStatusMap.get(adapterName);
                        String.format("Adapter name: %s, State: %s, Latency: %d", adapterName, adapterStatus.getInitializationState(), Integer.valueOf(adapterStatus.getLatency()));
                    }
                    System.currentTimeMillis();
                    // Results are handed to the owner's handler rather than applied here, so the
                    // shared flag, status and queue are only changed by tasks running on that
                    // handler's thread.
                    Handler handler2 = AdMobInitTask.this.owner.handler;
                    handler2.removeCallbacks(AdMobInitTask.this.owner.statusPollTask);
                    // The timeout is removed before success is posted, so it cannot fail requests
                    // that are about to succeed.
                    handler2.removeCallbacks(AdMobInitTask.this.owner.timeoutTask);
                    handler2.post(new AdMobInitSuccessTask(AdMobInitTask.this, initializationStatus));
                }
            });
            // The first poll runs 500 ms after initialize returns. Each poll reschedules itself
            // while requests remain queued.
            handler.postDelayed(adMobStatusPollTask, 500L);
        } catch (Exception e) {
            DeviceUtils.logException(e);
            // Both tasks are cancelled so that neither a poll nor the timeout acts after the
            // failure task has reset the state.
            handler.removeCallbacks(adMobStatusPollTask);
            handler.removeCallbacks(this.owner.timeoutTask);
            handler.post(new AdMobInitFailedTask(this));
        }
    }
}
