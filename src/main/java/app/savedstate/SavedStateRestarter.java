/*
 * Attaches a saved-state registry to a lifecycle owner during the owner's INITIALIZED state.
 * attach runs the registry's restore action and then registers a RestarterLifecycleObserver, which
 * toggles active on start and stop.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.registry.RegistryOwner;
import app.registry.RestoreAction;

import java.util.LinkedHashMap;

public final class SavedStateRestarter {
    public boolean attached;
    public Bundle savedState;
    public boolean restored;
    public final RegistryOwner owner;
    public final RestoreAction registry;
    public final SyncLock table = new SyncLock();
    public final LinkedHashMap pendingProviders = new LinkedHashMap<>();
    /**
     * Starts true, so it reads as active until the first ON_STOP arrives.
     */
    public boolean active = true;

    public SavedStateRestarter(RegistryOwner owner, RestoreAction registry) {
        this.owner = owner;
        this.registry = registry;
    }

    public final void attach() {
        LifecycleOwner lifecycleOwner = this.owner;
        // Calling attach after the owner has left INITIALIZED throws, and a second call while it
        // is still INITIALIZED throws the already-attached error, so attach must run exactly once,
        // early in the owner's setup.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED) {
            if (this.attached) {
                throw new IllegalStateException("SavedStateRegistry was already attached.");
            }
            this.registry.invoke();
            lifecycleOwner.getLifecycle().addObserver(new RestarterLifecycleObserver(this));
            this.attached = true;
            return;
        }
        throw new IllegalStateException(("Restarter must be created only during owner's initialization stage").toString());
    }
}
