/*
 * Delivers a finished AppLovin start. The SDK callback posts it on the handler. Under the
 * pendingListeners lock it stores the configuration, clears the in-progress flag, calls
 * onInitSuccess on each listener over a copy of the list, then empties the list.
 */
package ads.setup;

import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.Iterator;

import utils.DeviceUtils;

public final class AppLovinInitSuccessTask implements Runnable {
    public final AppLovinInitTask initTask;
    public final AppLovinSdkConfiguration configuration;

    public AppLovinInitSuccessTask(AppLovinInitTask appLovinInitTask, AppLovinSdkConfiguration appLovinSdkConfiguration) {
        this.initTask = appLovinInitTask;
        this.configuration = appLovinSdkConfiguration;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (this.initTask.owner.pendingListeners) {
            try {
                this.initTask.owner.initializing = false;
                // A non-null configuration, together with the SDK reporting itself initialized,
                // lets requestInit answer later callers at once.
                this.initTask.owner.configuration = this.configuration;
                Iterator it = new ArrayList(this.initTask.owner.pendingListeners).iterator();
                while (it.hasNext()) {
                    ((AppLovinInitializer.AppLovinInitListener) it.next()).onInitSuccess();
                }
                this.initTask.owner.pendingListeners.clear();
            } catch (Exception e) {
                DeviceUtils.logException(e);
            }
        }
    }
}
