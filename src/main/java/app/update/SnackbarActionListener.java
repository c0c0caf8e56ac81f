/*
 * Snackbar action that asks the notifier's AppUpdateManager to complete the pending update;
 * updateManager must be set before the action is tapped.
 */
package app.update;

import android.view.View;

public final class SnackbarActionListener implements View.OnClickListener {

    public final InAppUpdateNotifier notifier;

    public SnackbarActionListener(InAppUpdateNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public final void onClick(View v) {
        notifier.updateManager.completeUpdate();
    }
}
