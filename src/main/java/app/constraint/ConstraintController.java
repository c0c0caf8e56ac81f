package app.constraint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import constraints.ConstraintListener;
import constraints.WorkConstraintsCallback;
import constraints.WorkConstraintsTracker;

import java.util.ArrayList;

import model.WorkSpecRecord;

import trackers.ConstraintTracker;

import work.Logger;

/**
 * Abstract class for monitoring constraint changes
 * @param <T> the type of constraint data that this controller tracks (must be non-null)
 */
public abstract class ConstraintController<T> implements ConstraintListener<T> {
    public final ConstraintTracker<T> tracker;
    public final ArrayList<String> matchingIds = new ArrayList<>();

    /**
     * Must be a WorkConstraintsTracker when set, because dispatchState casts it. While it is null,
     * nothing is dispatched.
     */
    public Listener listener;

    public T value;

    /**
     * @param tracker the {@link ConstraintTracker} for the specific constraint implementation
     */
    public ConstraintController(@NonNull ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    /**
     * @param workSpec {@link WorkSpecRecord} to check
     * @return {@code true} if the constraint is affected by this {@code workSpec}
     */
    public abstract boolean matchesWorkSpec(@NonNull WorkSpecRecord workSpec);

    /**
     * @return {@code true} if this {@code value} violates the constraint
     */
    public abstract boolean isMet(@NonNull T value);

    /**
     * Replaces the current set of {@link WorkSpecRecord}s observed by this
     * {@link ConstraintController}, and notifies the {@link Listener} callback once the controller
     * has determined the current state.
     *
     * @param workSpecs the new {@link Iterable} of {@link WorkSpecRecord}s
     */
    public final void replaceWorkSpecs(@NonNull Iterable<WorkSpecRecord> workSpecs) {
        // Previous matches are dropped first, so the list holds only ids from the given work
        // specs. An id given twice is added twice.
        matchingIds.clear();
        for (WorkSpecRecord workSpec : workSpecs) {
            if (matchesWorkSpec(workSpec)) {
                matchingIds.add(workSpec.id);
            }
        }
        // With no matching specs, the controller stops listening to the tracker.
        if (matchingIds.isEmpty()) {
            tracker.removeListener(this);
        } else {
            ConstraintTracker<T> constraintTracker = tracker;
            synchronized (constraintTracker.lock) {
                // Registration happens under the tracker lock. Only a newly added listener is
                // pushed the tracker's current state.
                if (constraintTracker.listeners.add(this)) {
                    // The first listener reads the initial state and starts the tracking
                    if (constraintTracker.listeners.size() == 1) {
                        constraintTracker.currentState = constraintTracker.getInitialState();
                        Logger logger = Logger.get();
                        int tag = ConstraintTracker.TAG;
                        String.format("%s: initial state = %s", constraintTracker.getClass().getSimpleName(), constraintTracker.currentState);
                        logger.debug();
                        constraintTracker.startTracking();
                    }
                    // Sets value and dispatches it, before the dispatch below repeats it.
                    onChanged(constraintTracker.currentState);
                }
            }
        }
        // Dispatches the stored value, so an already registered controller reports for its new ids
        // without waiting for a change.
        dispatchState(listener, value);
    }

    /**
     * Reports the matching ids to the callback of the given listener as met or not met,
     * depending on the given value.
     *
     * @param listener the {@link Listener} that receives state changes
     */
    public final void dispatchState(@Nullable Listener listener, @Nullable T value) {
        // There is nothing to report without ids or a listener.
        if (matchingIds.isEmpty() || listener == null) {
            return;
        }
        // A null value falls through to the not-met branch. An unviolated value reports only ids
        // whose every constraint the tracker calls met; for example, ids [a, b] with only a fully
        // met gives onAllConstraintsMet([a]).
        if (value != null && !isMet(value)) {
            ArrayList<String> ids = matchingIds;
            WorkConstraintsTracker constraintsTracker = (WorkConstraintsTracker) listener;
            synchronized (constraintsTracker.lock) {
                ArrayList<String> metIds = new ArrayList<>();
                int size = ids.size();
                for (int i = 0; i < size; i++) {
                    String id = ids.get(i);
                    if (constraintsTracker.areAllConstraintsMet(id)) {
                        Logger logger = Logger.get();
                        int tag = WorkConstraintsTracker.TAG;
                        logger.debug();
                        metIds.add(id);
                    }
                }
                WorkConstraintsCallback callback = constraintsTracker.callback;
                if (callback != null) {
                    callback.onAllConstraintsMet(metIds);
                }
            }
            return;
        }
        // Every matching id is reported as not met, under the tracker lock.
        ArrayList<String> ids = matchingIds;
        WorkConstraintsTracker constraintsTracker = (WorkConstraintsTracker) listener;
        synchronized (constraintsTracker.lock) {
            WorkConstraintsCallback callback = constraintsTracker.callback;
            if (callback != null) {
                callback.onAllConstraintsNotMet(ids);
            }
        }
    }

    @SuppressWarnings("checkstyle:HiddenField")
    @Override
    public final void onChanged(@Nullable T value) {
        // The value is kept so that replaceWorkSpecs can dispatch again without a new change.
        this.value = value;
        dispatchState(listener, value);
    }

    public interface Listener {}
}
