/*
 * Reports a failed AdMob start to every caller still waiting. It is posted on the initializer's
 * handler when the start call throws. Under the pendingRequests lock it clears the in-progress
 * flag and the stored status, calls onInitFailure on each queued request, then empties the queue,
 * logging any exception.
 */
package ads.setup;

import java.util.ArrayList;
import java.util.Iterator;

import utils.DeviceUtils;

public final class AdMobInitFailedTask implements Runnable {
    public final AdMobInitTask initTask;

    public AdMobInitFailedTask(AdMobInitTask adMobInitTask) {
        this.initTask = adMobInitTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Because requestInit adds under this same lock, no new request can slip in between the
        // notification loop and the clear.
        synchronized (this.initTask.owner.pendingRequests) {
            try {
                this.initTask.owner.initializing = false;
                this.initTask.owner.initStatus = null;
                // The loop walks a copy, so a listener can add or remove requests during its
                // callback without a ConcurrentModificationException. The monitor is reentrant, so
                // such calls from this thread do not block.
                Iterator it = new ArrayList(this.initTask.owner.pendingRequests).iterator();
                while (it.hasNext()) {
                    ((AdMobInitializer.AdMobInitListener) it.next()).onInitFailure();
                }
                // The queue is emptied and initializing is false, so the next requestInit starts a
                // fresh attempt for its own request.
                this.initTask.owner.pendingRequests.clear();
            } catch (Exception e) {
                DeviceUtils.logException(e);
            }
        }
    }
}
