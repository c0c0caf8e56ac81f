/*
 * Keeps SavedStateRestarter.active in step with the owner's lifecycle: ON_START sets it true,
 * ON_STOP sets it false, and every other event leaves it unchanged.
 */
package app.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class RestarterLifecycleObserver implements LifecycleEventObserver {
    public final SavedStateRestarter restarter;

    public RestarterLifecycleObserver(SavedStateRestarter savedStateRestarter) {
        this.restarter = savedStateRestarter;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Lifecycle.Event startEvent = Lifecycle.Event.ON_START;
        SavedStateRestarter savedStateRestarter = this.restarter;
        if (event == startEvent) {
            savedStateRestarter.active = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            savedStateRestarter.active = false;
        }
    }
}
