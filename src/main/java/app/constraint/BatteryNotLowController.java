package app.constraint;

import androidx.annotation.NonNull;

import model.WorkSpecRecord;

import trackers.ConstraintTracker;

/**
 * Tracks whether the device battery is okay, according to the Bettery
 * Constraint Tracker.
 */

public final class BatteryNotLowController extends ConstraintController<Boolean> {

    public BatteryNotLowController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean matchesWorkSpec(@NonNull WorkSpecRecord workSpec) {
        return workSpec.constraints.requiresBatteryNotLow;
    }

    /**
     * True means violated, which happens when the tracker reports false. Only specs requiring
     * battery not low are matched.
     */
    @Override
    public boolean isMet(@NonNull Boolean value) {
        return !value;
    }
}
