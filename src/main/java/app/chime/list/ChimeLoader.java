package app.chime.list;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.cymevik.db.ChimeDatabase;
import app.chime2.ChimeSchedule;
import app.loader.BackgroundLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the chimes of one category, ordered by time, on a background thread.
 */
public final class ChimeLoader extends BackgroundLoader {

    /**
     * Must be set before loading starts. The query filters on it.
     */
    public long categoryId;
    public List<ChimeSchedule> results;

    public ChimeLoader(FragmentActivity chimeActivity) {
        super(chimeActivity);
    }

    @Override
    public final void deliverResult(Object data) {
        List list = (List) data;
        // After a reset, non-null results are dropped and the cached list is left unchanged.
        if (reset) {
            if (list != null) {
                return;
            }
        }
        results = list;
        if (started) {
            if (listener != null) {
                // Delivered directly on the main thread, posted from any other thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    listener.setResult(list);
                } else {
                    listener.postResult(list);
                }
            }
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
        if (list != null && !reset) {
            results = list;
            if (started && listener != null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    listener.setResult(list);
                } else {
                    listener.postResult(list);
                }
            }
        }
        // A pending content change is consumed once and forces a reload even when cached results
        // exist.
        boolean flag = contentChanged;
        contentChanged = false;
        processingChange |= flag;
        if (flag) {
            super.forceLoad();
            return;
        }
        // No cached results means nothing has been loaded yet.
        if (this.results == null) {
            super.forceLoad();
        }
    }

    @Override
    public final void onStopLoading() {
        cancelLoad();
    }

    @Override
    public final ArrayList loadInBackground() {
        Context context = this.context;

        try {
            // Short pause before querying. An interrupt is only logged and the load continues.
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
        // An empty category yields an empty list, never null.
        if (chimeAlarmCursor.moveToFirst()) {
            do {
                ChimeSchedule item = new ChimeSchedule(chimeAlarmCursor, context);
                list.add(item);
            } while (chimeAlarmCursor.moveToNext());
        }

        chimeAlarmCursor.close();
        db.close();
        return (ArrayList) list;
    }

    @Override
    public final void onCanceled(Object data) {
    }

}
