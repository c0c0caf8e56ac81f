/*
 * Holds a WorkScheduler, a logger of type PolicyAccessClickListener and a HashMap of pending work.
 * Both constructor arguments are required to be non-null. A tag is created once when the class
 * loads.
 */
package app.work2;

import androidx.annotation.NonNull;

import app.settings.PolicyAccessClickListener;
import app.tags.TagHelper;

import java.util.HashMap;

public final class DelayedWorkTracker {
    public static final int DEFAULT_DELAY;

    public final WorkScheduler scheduler;
    public final HashMap pendingWork;
    public final PolicyAccessClickListener logger;

    static {
        DEFAULT_DELAY = 0;
        // The tag returned by createTag is not stored.
        TagHelper.createTag("DelayedWorkTracker");
    }

    public DelayedWorkTracker(@NonNull WorkScheduler scheduler, @NonNull PolicyAccessClickListener logger) {
        this.scheduler = scheduler;
        this.logger = logger;
        this.pendingWork = new HashMap();
    }
}
