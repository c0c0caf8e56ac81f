/*
 * Matches work specs that require a NOT_ROAMING network and judges them from the connectivity
 * state.
 */
package app.constraint;

import androidx.annotation.NonNull;

import constraints.ConstraintsState;

import model.WorkSpecRecord;

import trackers.ConstraintTracker;

import work.Logger;
import work.NetworkType;

public final class NetworkNotRoamingController extends ConstraintController<ConstraintsState> {
    static {
        Logger.tagWithPrefix("NetworkNotRoamingCtrlr");
    }

    public NetworkNotRoamingController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean matchesWorkSpec(@NonNull WorkSpecRecord workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING;
    }

    @Override
    public boolean isMet(@NonNull ConstraintsState value) {
        // True when the device is disconnected or roaming; dispatchState reports the matching ids
        // as not met in that case.
        return !value.isConnected || !value.isNotRoaming;
    }
}
