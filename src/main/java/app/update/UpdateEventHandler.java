/*
 * Install-state listener that shows the notifier's update snackbar whenever a reported install
 * status equals 11; it ignores all other statuses.
 */
package app.update;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class UpdateEventHandler implements InstallStateUpdatedListener {

    public final InAppUpdateNotifier notifier;

    public UpdateEventHandler(InAppUpdateNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public final void onStateUpdate(final InstallState updateEvent) {
        if (updateEvent.installStatus() == 11) {
            // Each matching event calls showSnackbar again, and that method does nothing once the
            // activity is finishing or gone.
            notifier.showSnackbar();
        }
    }
}
