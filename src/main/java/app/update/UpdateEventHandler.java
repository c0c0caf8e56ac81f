package app.update;

import events.UpdateEventObserver;
import install.UpdateEvent;

public final class UpdateEventHandler implements UpdateEventObserver {

    public final InAppUpdateNotifier notifier;

    public UpdateEventHandler(InAppUpdateNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public final void onUpdateEvent(final UpdateEvent updateEvent) {
        // Only events of type 11 show the snackbar, and every other type is ignored.
        if (updateEvent.getType() == 11) {
            notifier.showSnackbar();
        }
    }
}
