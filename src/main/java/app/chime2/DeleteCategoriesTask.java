/*
 * Deletes the categories whose ids are passed to execute, together with their chimes and, for some
 * chimes, their sound files, while a horizontal progress dialog counts through the ids. Each id is
 * handled in turn: its chimes are queried, sound files are removed for chimes whose sunMode is 2
 * or 3, and then the chime rows and the category row are deleted. When the work finishes, the
 * dialog is dismissed and the fragment in the container is updated. A ChimeListFragment is
 * refreshed and alarms are rescheduled, and a CategoryEditorFragment has its navigator completed.
 * The activity is held weakly, but only onPostExecute checks it for null.
 */
package app.chime2;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.DialogResultAndSoundFileHelper;

import app.chime.alarm.ChimeAlarmScheduler;
import app.chime.ui4.CategoryEditorFragment;
import app.chime.ui4.ChimeListFragment;
import app.helpers.ObjectUtils;
import app.cymevik.db.ChimeDatabase;
import androidx.loader.app.LoaderManager;
import res.StringIds;
import res.ViewIds;

import java.lang.ref.WeakReference;

public final class DeleteCategoriesTask extends AsyncTask<Long, Integer, Void> {
    /**
     * The activity is held weakly, so it can be collected while the task runs; doInBackground
     * calls get() several times without checking the result.
     */
    public final WeakReference<FragmentActivity> activityRef;
    public ProgressDialog progressDialog;

    public DeleteCategoriesTask(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.activityRef.get());
        this.progressDialog.setMessage(ObjectUtils.getAppHelperString(StringIds.LOADING_MESSAGE, this.activityRef.get()));
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Because the dialog is cancelable, the user can dismiss it with back, but that only hides
        // it; nothing here cancels the task.
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();
    }

    @Override
    public final Void doInBackground(Long... ids) {
        try {
            Thread.sleep(200);
        } catch (Exception e) {
        }

        // Each Long is unboxed into the primitive array, so a null id would throw a
        // NullPointerException before any database work starts.
        long[] arr = new long[ids.length];
        for (int i = 0; i < ids.length; i++) {
            arr[i] = ids[i];
        }

        // The maximum is the number of categories, and after each deletion the published progress
        // is the number of categories deleted so far. With 4 ids the bar ends at 4.
        progressDialog.setMax(arr.length);

        Context app = activityRef.get().getApplicationContext();
        // Two helpers stay open for the whole loop and are closed only after it. The one built
        // from the application context queries and deletes chimes, and the one built from the
        // activity deletes category rows.
        ChimeDatabase database = new ChimeDatabase(app);
        SQLiteDatabase writableDatabase = database.getWritableDatabase();

        app = activityRef.get();
        ChimeDatabase categoryDatabase = new ChimeDatabase(app);
        SQLiteDatabase categoryWritableDatabase = categoryDatabase.getWritableDatabase();

        for (int i = 0; i < arr.length; i++) {
            // The inner join returns only chimes whose category row exists, ordered by time, and
            // each row carries the category's days and name.
            Cursor cursor = writableDatabase.rawQuery("SELECT chime.*, chimecategory.days, chimecategory.name FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime._categoryid = ? ORDER BY time", new String[]{Long.toString(arr[i])});

            this.publishProgress(i);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Each row becomes a ChimeSchedule so its text keys can be read: 24 hour
                        // keys and one sun key, all built from its rowId. The sound file names are
                        // derived from those keys and deleted only for sunMode 2 or 3; for any
                        // other mode the files are left in place.
                        ChimeSchedule chime = new ChimeSchedule(cursor, activityRef.get());
                        final String[] files = chime.labels.getAllKeys();
                        int sunMode = chime.sunMode;
                        if (sunMode == 2 || sunMode == 3) {
                            new DialogResultAndSoundFileHelper(DialogResultAndSoundFileHelper.getSoundFileNames(files), 0).deleteSoundFiles(DialogResultAndSoundFileHelper.getSoundDirectory(activityRef.get()));
                        }
                    } while (cursor.moveToNext());
                }
                // The cursor is closed for each id before that id's rows are deleted.
                cursor.close();
            }

            // Chimes go first, then the category row with the same id. The index is published
            // before the deletion and the count of deleted categories after it.
            writableDatabase.delete("chime", "_categoryid = ? ", new String[]{Long.toString(arr[i])});
            categoryWritableDatabase.delete("chimecategory", "_id = ?", new String[]{Long.toString(arr[i])});
            this.publishProgress(i + 1);
        }

        database.close();
        categoryDatabase.close();
        return null;
    }

    @Override
    public final void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // progress[0] is the index of the category being processed, or the count deleted so far.
        this.progressDialog.setProgress(progress[0]);
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The dialog is dismissed before any fragment work, and an exception from dismissing is
        // ignored.
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }

        if (activityRef != null) {
            if (activityRef.get() != null) {
                Fragment fragment = activityRef.get().getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
                // For the list fragment, selection mode ends, loader 0 restarts so it reads the
                // reduced tables, and the next alarm is rescheduled.
                if (fragment instanceof ChimeListFragment) {
                    ChimeListFragment recyclerViewFragment = (ChimeListFragment) fragment;
                    recyclerViewFragment.exitSelectionMode(false);
                    recyclerViewFragment.switchContentView(false, false);
                    LoaderManager.getInstance(recyclerViewFragment).restartLoader(0, null, recyclerViewFragment);
                    ChimeAlarmScheduler.scheduleNextAlarm(recyclerViewFragment.getActivity());
                } else if (fragment instanceof CategoryEditorFragment) {
                    final CategoryEditorFragment editorFragment = (CategoryEditorFragment) fragment;
                    // When the category editor is showing, its navigator is completed with a null
                    // result instead of refreshing a list.
                    editorFragment.getController().navigator.complete(null);
                }
            }
        }
    }
}
