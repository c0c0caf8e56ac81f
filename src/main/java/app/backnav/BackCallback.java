/*
 * Base type for a back input attached to a BackDispatcher. unregister() ends the back gesture that
 * this input owns at priority -1. It runs the active handler's onCompleted, or the owner's
 * runnable when there is no handler, and then sets the dispatcher's shared state back to idle.
 * Subclasses replace the empty setEnabled hook.
 */
package app.backnav;

import app.dispatch.DispatcherOwner;
import app.dispatch.RunnableHolder;
import app.state.StateSlot;

public abstract class BackCallback {
    public BackDispatcher dispatcher;
    public boolean enabled;

    /**
     * Does nothing here. DispatcherBackCallback overrides it to add or remove a platform callback.
     */
    public void setEnabled(boolean value) {
    }

    public final void unregister() {
        if (this.dispatcher == null) {
            throw new IllegalStateException("This input is not added to any dispatcher.");
        } else {
            // When this input is not enabled, startBackProgress is called with a null event. If no
            // gesture is active, that marks this input as owner at priority -1 without sending
            // progress, so the completion branch below can run.
            if (!this.enabled) {
                BackDispatcher backDispatcher = this.dispatcher;
                backDispatcher.startBackProgress(this, (BackEventData) null);
            }

            DispatcherState state = this.dispatcher.state;
            DispatcherOwner onAdStateChanged = this.dispatcher.owner;

            // The gesture completes only when this input owns it at priority -1. A gesture owned
            // by another input, or at another priority, is left untouched.
            if (this.equals(state.activeInput) && -1 == state.activePriority) {
                AdUnit adUnit = state.activeHandler;
                if (adUnit == null) {
                    adUnit = state.findHandler(-1);
                }

                // The state is cleared before the handler or the runnable runs, so the code they
                // run sees the dispatcher with no active gesture.
                state.activeHandler = null;
                state.activePriority = 0;
                state.activeInput = null;
                if (adUnit == null) {
                    // No handler registered: fall back to the owner's runnable
                    Runnable fallback = ((RunnableHolder) onAdStateChanged.callbackHolder).runnable;
                    if (fallback != null) {
                        fallback.run();
                    }
                } else {
                    TtsSettings.Idle idle = TtsSettings.Idle.INSTANCE;
                    adUnit.onCompleted();
                }

                StateSlot eventState = state.eventState;
                // Whichever path ran, observers of eventState get Idle last.
                eventState.setValue(TtsSettings.Idle.INSTANCE);
            }

            this.enabled = false;
        }
    }
}
