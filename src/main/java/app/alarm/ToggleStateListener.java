/*
 * When a toggle reports that the action is not allowed, the component's scheduler is cancelled. A
 * toggle that is allowed is ignored.
 */
package app.alarm;

public final class ToggleStateListener implements AppComponent.ToggleListener {

    public final AppComponent component;

    public ToggleStateListener(AppComponent androidComponent) {
        this.component = androidComponent;
    }

    @Override
    public final void onToggle(boolean allowed) {
        if (allowed) {
            return;
        }
        this.component.scheduler.get().cancel();
    }
}
