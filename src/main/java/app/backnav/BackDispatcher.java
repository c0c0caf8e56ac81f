/*
 * Keeps track of the back callbacks for one owner and drives a shared DispatcherState, which
 * records the input and handler that own the current back gesture. A callback is added to
 * registeredCallbacks once and then passed to the state with a priority: -1 from register, or 0 or
 * 1 from registerWithPriority. startBackProgress opens a gesture at priority -1 and forwards
 * progress events. BackCallback.unregister later reads the same state to complete the gesture.
 */
package app.backnav;

import androidx.recyclerview.widget.q_2;

import app.dispatch.DispatcherOwner;
import app.state.StateSlot;

import java.util.LinkedHashSet;

public final class BackDispatcher {
    public final DispatcherOwner owner;
    public final LinkedHashSet pendingCallbacks;
    public final LinkedHashSet registeredCallbacks;
    public final DispatcherState state;

    public BackDispatcher(DispatcherOwner owner) {
        this.owner = owner;
        this.state = new DispatcherState();
        new LinkedHashSet();
        this.pendingCallbacks = new LinkedHashSet();
        this.registeredCallbacks = new LinkedHashSet();
    }

    public final void register(BackCallback callback) {
        // add returns false for a callback that is already present, so a second register call is
        // ignored and addInput runs once per callback.
        if (this.registeredCallbacks.add(callback)) {
            this.state.addInput(this, callback, -1);
        }
    }

    public final void registerWithPriority(DispatcherBackCallback callback, int priority) {
        // Only priorities 0 and 1 are accepted. For example, a priority of 2 throws
        // IllegalArgumentException before anything is registered.
        if (priority != 1 && priority != 0) {
            String message = q_2.a(priority, "Unsupported priority value: ");
            throw new IllegalArgumentException(message.toString());
        } else {
            if (this.registeredCallbacks.add(callback)) {
                this.state.addInput(this, callback, priority);
            }

        }
    }

    public final void startBackProgress(BackCallback callback, BackEventData backEvent) {
        TtsSettings.BackProgress backProgress;
        StateSlot slot;
        DispatcherState state = this.state;

        // A new gesture starts only when no input holds the state (activePriority 0). While a
        // gesture is active, later calls change nothing, even calls from other inputs.
        if (state.activePriority == 0) {
            AdUnit adUnit = state.findHandler(-1);

            state.activeHandler = adUnit;
            state.activePriority = -1;
            state.activeInput = callback;
            // A null event, as unregister passes, only claims the state. A real event goes to the
            // handler's onProgressed and is published to eventState as a BackProgress tagged -1.
            if (backEvent != null) {
                if (adUnit != null) {
                    new TtsSettings.BackProgress(backEvent, -1);
                    adUnit.onProgressed(backEvent);
                }

                slot = state.eventState;
                backProgress = new TtsSettings.BackProgress(backEvent, -1);
                slot.updateState(null, backProgress);
            }
        }
    }
}
