/*
 * Delivers a finished AdMob start to the callers still waiting. It runs on the initializer's
 * handler after the SDK's completion callback. Under the pendingRequests lock it stores the
 * status, clears the in-progress flag, passes the status to each queued request and then empties
 * the queue.
 */
package ads.setup;

import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.ArrayList;
import java.util.Iterator;

import utils.DeviceUtils;

public final class AdMobInitSuccessTask implements Runnable {
    public final AdMobInitTask initTask;
    public final InitializationStatus status;

    public AdMobInitSuccessTask(AdMobInitTask adMobInitTask, InitializationStatus initializationStatus) {
        this.initTask = adMobInitTask;
        this.status = initializationStatus;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (this.initTask.owner.pendingRequests) {
            try {
                this.initTask.owner.initializing = false;
                // While initStatus is non-null, requestInit answers new callers at once instead of
                // queuing them.
                this.initTask.owner.initStatus = this.status;
                // The status poll has already removed the requests it completed, so only the rest
                // are notified here. The copy keeps changes a listener makes to the list from
                // breaking the loop.
                Iterator it = new ArrayList(this.initTask.owner.pendingRequests).iterator();
                while (it.hasNext()) {
                    ((AdMobInitializer.AdMobInitListener) it.next()).onInitSuccess(this.initTask.owner.initStatus);
                }
                this.initTask.owner.pendingRequests.clear();
            } catch (Exception e) {
                DeviceUtils.logException(e);
            }
        }
    }
}
