package app.constraint;

import androidx.annotation.NonNull;

import model.WorkSpecRecord;

import trackers.ConstraintTracker;

/**
 * Tracks if the device is being charged, according to the Battery
 * Constraint Tracker.
 */

public final class BatteryChargingController extends ConstraintController<Boolean> {

    public BatteryChargingController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean matchesWorkSpec(@NonNull WorkSpecRecord workSpec) {
        return workSpec.constraints.requiresCharging;
    }

    /**
     * True means violated, which happens when the tracker reports false. Only specs requiring
     * charging are matched.
     */
    @Override
    public boolean isMet(@NonNull Boolean value) {
        return !value;
    }
}
