/*
 * Matches work specs that require a CONNECTED network and judges them from the connectivity state.
 */
package app.constraint;

import androidx.annotation.NonNull;

import constraints.ConstraintsState;

import model.WorkSpecRecord;

import trackers.ConstraintTracker;

import work.NetworkType;

/**
 * Tracks whether connectivity is available, according to the Connectivity Constraint
 * Tracker.
 */

public final class NetworkConnectedController extends ConstraintController<ConstraintsState> {

    public NetworkConnectedController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean matchesWorkSpec(@NonNull WorkSpecRecord workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED;
    }

    @Override
    public boolean isMet(@NonNull ConstraintsState value) {
        // True when the network is down or not validated; ConstraintController.dispatchState
        // reports the matching ids as not met whenever this returns true.
        return !value.isConnected || !value.isValidated;
    }
}
