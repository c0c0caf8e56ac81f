/*
 * Loads every chimecategory row, sorted by name, into ChimeCategory objects on a background thread
 * and caches the list in loadedCategories. The loader framework drives it: onStartLoading hands
 * back any cached list and queries again only on a content change or an empty cache,
 * loadInBackground runs the query, and deliverResult stores the result and passes it on only while
 * started.
 */
package app.chime.ui2;

import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.AsyncTaskLoader;

import app.chime.model.ChimeCategory;
import app.db.AlarmColumns;
import app.cymevik.db.ChimeDatabase;

import java.util.ArrayList;
import java.util.List;

public final class CategoryLoader extends AsyncTaskLoader<List<ChimeCategory>> {
    public List<ChimeCategory> loadedCategories;

    public CategoryLoader(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void deliverResult(List<ChimeCategory> list) {
        // The result is cached unless the loader was reset, but a null list is stored in either
        // case, which clears the cache.
        if (!isReset() || list == null) {
            loadedCategories = list;
            if (isStarted()) {
                super.deliverResult(list);
            }
        }
    }

    @Override
    public void onReset() {
        // Cancels any running load and drops the cache, so the next start has to query again.
        cancelLoad();
        if (loadedCategories != null) {
            loadedCategories = null;
        }
    }

    @Override
    public void onStartLoading() {
        List<ChimeCategory> list = loadedCategories;
        if (list != null) {
            deliverResult(list);
        }
        // A content change or an empty cache forces a query; with a cached list and no change, the
        // list delivered above is the whole result.
        if (takeContentChanged()) {
            super.forceLoad();
        } else if (this.loadedCategories == null) {
            super.forceLoad();
        }
    }

    @Override
    public void onStopLoading() {
        cancelLoad();
    }

    @Override
    public List<ChimeCategory> loadInBackground() {
        Context context = getContext();
        try {
            Thread.sleep(250L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ArrayList<ChimeCategory> categories = new ArrayList<>();
        ChimeDatabase chimeDatabase = new ChimeDatabase(context);
        Cursor cursor = chimeDatabase.getReadableDatabase().query("chimecategory", AlarmColumns.columns, null, null, null, null, "name");
        if (cursor.moveToFirst()) {
            do {
                categories.add(new ChimeCategory(cursor, context));
            } while (cursor.moveToNext());
        }
        cursor.close();
        chimeDatabase.close();
        return categories;
    }

    @Override
    public void onCanceled(List<ChimeCategory> data) {
    }
}
