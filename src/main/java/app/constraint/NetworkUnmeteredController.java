/*
 * Matches work specs that need an UNMETERED network, and on API level 30 or higher also
 * TEMPORARILY_UNMETERED ones; on older versions those are not matched.
 */
package app.constraint;

import android.os.Build;

import androidx.annotation.NonNull;

import constraints.ConstraintsState;

import model.WorkSpecRecord;

import trackers.ConstraintTracker;

import work.NetworkType;

public final class NetworkUnmeteredController extends ConstraintController<ConstraintsState> {

    public NetworkUnmeteredController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public boolean matchesWorkSpec(@NonNull WorkSpecRecord workSpec) {
        NetworkType networkType = workSpec.constraints.requiredNetworkType;
        return (networkType == NetworkType.UNMETERED)
                || (Build.VERSION.SDK_INT >= 30
                && networkType == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    public boolean isMet(@NonNull ConstraintsState value) {
        // True when the device is disconnected or on a metered network; dispatchState reports the
        // matching ids as not met in that case.
        return !value.isConnected || value.isMetered;
    }
}
