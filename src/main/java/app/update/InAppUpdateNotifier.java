/*
 * Holds an in-app update manager, a weak reference to the current activity and an install-state
 * listener. It shows an indefinite snackbar whose action completes the update. UpdateEventHandler
 * calls showSnackbar, and SnackbarActionListener calls completeUpdate on updateManager.
 */
package app.update;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;

import app.helpers.ObjectUtils;
import res.StringIds;
import res.ViewIds;

import java.lang.ref.WeakReference;

public final class InAppUpdateNotifier {

    public AppUpdateManager updateManager;
    public WeakReference<Activity> activityRef;
    public UpdateEventHandler listener;


    public final void showSnackbar() {
        // Only show the snackbar while the activity is still alive
        if (activityRef != null &&
                activityRef.get() != null &&
                !activityRef.get().isFinishing() &&
                !activityRef.get().isDestroyed()
        ) {
            // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed or its action
            // is tapped; it is anchored to a view found by id in the activity.
            Snackbar snackbar = Snackbar.make(
                    activityRef.get().findViewById(ViewIds.qcMouiCjyjawnbtbfLpmapi),
                    ObjectUtils.getAppHelperString(StringIds.qc_ibypooMxbahee_zermotHkkJisuBrssDciiajkvbr, activityRef.get()),
                    Snackbar.LENGTH_INDEFINITE
            );

            snackbar.setAction(
                    ObjectUtils.getAppHelperString(StringIds.qc_ibypooMxbahee_Rtgfvgo, activityRef.get()),
                    new SnackbarActionListener(this));
            snackbar.show();
        }
    }
}
