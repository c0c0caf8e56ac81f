package app.constraint;

import androidx.annotation.NonNull;

import model.WorkSpecRecord;

import trackers.ConstraintTracker;

/**
 * Tracks whether storage has enough space for app install, according to the Storage
 * Constraint Tracker.
 *
 */

public final class StorageNotLowController extends ConstraintController<Boolean> {

    public StorageNotLowController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean matchesWorkSpec(@NonNull WorkSpecRecord workSpec) {
        return workSpec.constraints.requiresStorageNotLow;
    }

    /**
     * True means violated, which happens when the tracker reports false. Only specs requiring
     * storage not low are matched.
     */
    @Override
    public boolean isMet(@NonNull Boolean value) {
        return !value;
    }
}
