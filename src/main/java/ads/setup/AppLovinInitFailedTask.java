/*
 * Reports a failed AppLovin start to all waiting listeners. It is posted on the initializer's
 * handler when the start call throws. Under the pendingListeners lock it clears the in-progress
 * flag and the stored configuration, calls onInitFailure on each listener over a copy of the list,
 * then empties it, logging any exception.
 */
package ads.setup;

import java.util.ArrayList;
import java.util.Iterator;

import utils.DeviceUtils;

public final class AppLovinInitFailedTask implements Runnable {
    public final AppLovinInitTask initTask;

    public AppLovinInitFailedTask(AppLovinInitTask appLovinInitTask) {
        this.initTask = appLovinInitTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (this.initTask.owner.pendingListeners) {
            try {
                this.initTask.owner.initializing = false;
                this.initTask.owner.configuration = null;
                Iterator it = new ArrayList(this.initTask.owner.pendingListeners).iterator();
                while (it.hasNext()) {
                    ((AppLovinInitializer.AppLovinInitListener) it.next()).onInitFailure();
                }
                this.initTask.owner.pendingListeners.clear();
            } catch (Exception e) {
                DeviceUtils.logException(e);
            }
        }
    }
}
