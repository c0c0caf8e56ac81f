package app.update;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Receives the store's update info. An update already downloaded gets the snackbar at once; an
 * available flexible update starts the store's flow with request code 70835, and its download
 * progress goes to the notifier's listener.
 */
public final class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {

    public final InAppUpdateNotifier notifier;

    public UpdateInfoListener(InAppUpdateNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        Activity activity = notifier.activityRef != null ? notifier.activityRef.get() : null;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            notifier.showSnackbar();
        } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                notifier.updateManager.registerListener(notifier.listener);
                notifier.updateManager.startUpdateFlowForResult(info, activity,
                        AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), 70835);
            } catch (Exception e) {
                e.printStackTrace();
                notifier.updateManager.unregisterListener(notifier.listener);
            }
        }
    }
}
