/*
 * Looks up one work spec by ID and acts only when it exists and reports itself enqueued. In that
 * case it records the spec in the worker's map and list, then hands the whole list to the worker's
 * listener.
 */
package app.work;

import androidx.work.impl.WorkDatabase;

import workspec.WorkSpecDaoImpl;
import workspec.WorkSpecRecord;

public final class WorkSpecEnqueueCheck implements Runnable {

    public final WorkSpecEnqueueWorker worker;
    public final WorkDatabase        database;
    public final String              workSpecId;

    public WorkSpecEnqueueCheck(
            WorkSpecEnqueueWorker worker,
            WorkDatabase database,
            String workSpecId) {
        this.worker = worker;
        this.database            = database;
        this.workSpecId   = workSpecId;
    }

    @Override
    public final void run() {
        // The lookup runs outside the lock, and the result of database.n() must be a
        // WorkSpecDaoImpl or the cast throws.
        WorkSpecRecord   workSpec = ((WorkSpecDaoImpl) database.n()).getWorkSpec(workSpecId);
        if ((workSpec != null) && (workSpec.isEnqueued())) {
            // Holding worker.lock makes both updates and the callback a single step for any other
            // code that holds the same lock.
            synchronized (worker.lock) {
                worker.enqueuedWorkSpecs.put(workSpecId, workSpec);
                worker.enqueuedWorkSpecList.add(workSpec);

                // hand the updated list to the listener
                worker.listener.onChanged(worker.enqueuedWorkSpecList);
            }
        }
    }
}
