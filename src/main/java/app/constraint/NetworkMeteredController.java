/*
 * Matches work specs that require a METERED network and judges them from the connectivity state.
 */
package app.constraint;

import androidx.annotation.NonNull;

import constraints.ConstraintsState;

import model.WorkSpecRecord;

import trackers.ConstraintTracker;

import work.Logger;
import work.NetworkType;

public final class NetworkMeteredController extends ConstraintController<ConstraintsState> {
    static {
        Logger.tagWithPrefix("NetworkMeteredCtrlr");
    }

    public NetworkMeteredController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean matchesWorkSpec(@NonNull WorkSpecRecord workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.METERED;
    }

    @Override
    public boolean isMet(@NonNull ConstraintsState value) {
        // True when the device is disconnected or on an unmetered network; dispatchState reports
        // the matching ids as not met in that case.
        return !value.isConnected || !value.isMetered;
    }
}
