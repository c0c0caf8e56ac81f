package app.chime.ui2;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.chime.model.ChimeCategory;
import app.db.AlarmColumns;
import app.cymevik.db.ChimeDatabase;
import app.loader.AsyncLoader;
import app.loadermanager.LoaderHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads all categories sorted by name off the main thread. It keeps the last list to hand back
 * when loading restarts.
 */
public final class CategoryLoader extends AsyncLoader {
    public List<ChimeCategory> loadedCategories;

    public CategoryLoader(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void deliverResult(Object data) {
        List list = (List) data;
        // After a reset a non-null result is dropped.
        if (!this.reset || list == null) {
            loadedCategories = list;
            if (this.started) {
                LoaderHost.LoaderEntry entry = this.listener;
                if (entry != null) {
                    // setValue is only allowed on the main thread, and other threads must post.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        entry.setValue(list);
                    } else {
                        entry.postValue(list);
                    }
                }
            }
        }
    }

    @Override
    public void onReset() {
        cancelLoad();
        if (loadedCategories != null) {
            loadedCategories = null;
        }
    }

    @Override
    public void onStartLoading() {
        List<ChimeCategory> list = loadedCategories;
        if (list != null && !this.reset) {
            loadedCategories = list;
            if (this.started) {
                LoaderHost.LoaderEntry entry = this.listener;
                if (entry != null) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        entry.setValue(list);
                    } else {
                        entry.postValue(list);
                    }
                }
            }
        }
        // Reloads when content changed or when nothing is cached. Otherwise the cached list
        // delivered above is enough.
        boolean changed = this.contentChanged;
        this.contentChanged = false;
        this.processingChange |= changed;
        if (changed) {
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
    public ArrayList loadInBackground() {
        Context context = this.context;
        try {
            // Fixed 250 ms pause before the query. An interrupt is only logged and loading goes
            // on.
            Thread.sleep(250L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ArrayList categories = new ArrayList();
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
    public void onCanceled(Object data) {
        List list = (List) data;
    }
}
