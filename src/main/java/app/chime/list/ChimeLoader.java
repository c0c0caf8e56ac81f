/*
 * Loads, on a background thread, every chime of the category in categoryId, joined with that
 * category's days and name and ordered by time, as ChimeSchedule objects. The last delivered list
 * is cached in results. Starting delivers the cache, then reloads if content changed or nothing is
 * cached; stopping and resetting cancel the running load, and reset also drops the cache.
 */
package app.chime.list;

import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.AsyncTaskLoader;

import app.cymevik.db.ChimeDatabase;
import app.chime2.ChimeSchedule;

import java.util.ArrayList;
import java.util.List;

public final class ChimeLoader extends AsyncTaskLoader<List<ChimeSchedule>> {

    /**
     * Must be set before loading starts; the default 0 selects only chimes whose _categoryid is 0.
     */
    public long categoryId;
    public List<ChimeSchedule> results;

    public ChimeLoader(FragmentActivity chimeActivity) {
        super(chimeActivity);
    }

    @Override
    public final void deliverResult(List<ChimeSchedule> list) {
        // A non-null list arriving after reset is dropped, so the cleared cache stays empty.
        if (isReset()) {
            if (list != null) {
                return;
            }
        }
        results = list;
        if (isStarted()) {
            super.deliverResult(list);
        }
    }

    @Override
    public final void onReset() {
        cancelLoad();
        List<ChimeSchedule> list = results;
        if (list != null) {
            results = null;
        }
    }

    @Override
    public final void onStartLoading() {
        List<ChimeSchedule> list = results;
        if (list != null) {
            deliverResult(list);
        }
        // takeContentChanged also clears the changed flag, so one change causes one reload.
        if (takeContentChanged()) {
            super.forceLoad();
            return;
        }
        if (this.results == null) {
            super.forceLoad();
        }
    }

    @Override
    public final void onStopLoading() {
        cancelLoad();
    }

    @Override
    public final List<ChimeSchedule> loadInBackground() {
        Context context = getContext();

        try {
            // The query waits 250 ms; an interrupt is only logged and the load goes on.
            Thread.sleep(250L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ChimeDatabase db = new ChimeDatabase(context.getApplicationContext());
        Cursor chimeAlarmCursor = db.getReadableDatabase().rawQuery("SELECT "
                        + "chime.*, chimecategory.days, "
                        + "chimecategory.name "
                        + "FROM chime "
                        + "JOIN chimecategory ON chime._categoryid = chimecategory._id "
                        + "WHERE chime._categoryid = ? "
                        + "ORDER BY time",
                new String[]{Long.toString(categoryId)});

        List<ChimeSchedule> list = new ArrayList<ChimeSchedule>();
        // A category with no chimes yields an empty list, not null.
        if (chimeAlarmCursor.moveToFirst()) {
            do {
                ChimeSchedule item = new ChimeSchedule(chimeAlarmCursor, context);
                list.add(item);
            } while (chimeAlarmCursor.moveToNext());
        }

        chimeAlarmCursor.close();
        db.close();
        return list;
    }

    @Override
    public final void onCanceled(List<ChimeSchedule> data) {
    }

}
