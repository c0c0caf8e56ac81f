/*
 * Deletes every chime, every category and the stored sound files on a background thread while an
 * indeterminate loading dialog is shown. Afterwards it resets the chime list fragment, if that
 * fragment is in the container, and schedules the next alarm. There is no constructor, so the
 * caller must assign activityRef before calling execute, because onPreExecute and doInBackground
 * dereference it without a null check.
 */
package app.chime2;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.DialogResultAndSoundFileHelper;

import app.chime.alarm.ChimeAlarmScheduler;
import app.chime.ui4.ChimeListFragment;
import app.helpers.ObjectUtils;
import app.cymevik.db.ChimeDatabase;
import androidx.loader.app.LoaderManager;
import res.StringIds;
import res.ViewIds;
import sound.SoundCache;

import java.lang.ref.WeakReference;

public final class ClearChimesTask extends AsyncTask<Void, Void, Void> {
    public WeakReference<FragmentActivity> activityRef;
    public ProgressDialog progressDialog;

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = ProgressDialog.show(this.activityRef.get(), "", ObjectUtils.getAppHelperString(StringIds.LOADING_MESSAGE, this.activityRef.get()));
    }

    @Override
    public final Void doInBackground(Void... nothing) {
        final WeakReference<FragmentActivity> activityWeakRef = this.activityRef;

        try {
            // The 200 ms pause runs before any deletion; an interrupt or any other exception is
            // swallowed and the work continues.
            Thread.sleep(200);
        } catch (Exception e) {
        }

        Context app = activityWeakRef.get().getApplicationContext();

        ChimeDatabase db = new ChimeDatabase(app);
        SQLiteDatabase instance = db.getWritableDatabase();
        // A null where clause deletes every row of the chime table.
        instance.delete("chime", null, null);
        db.close();

        // The category table is cleared through a second helper built from the activity rather
        // than the application context, and that helper is closed before the sound files are
        // removed.
        db = new ChimeDatabase(activityWeakRef.get());
        instance = db.getWritableDatabase();
        instance.delete("chimecategory", null, null);
        db.close();

        // The helper gets an empty name list and zero and is used only for deleteSoundFiles on two
        // directories: the private "soundfiles" directory, where mode 0 is MODE_PRIVATE, and the
        // directory from getSoundDirectory.
        DialogResultAndSoundFileHelper task = new DialogResultAndSoundFileHelper(new String[0], 0);
        task.deleteSoundFiles(activityWeakRef.get().getDir("soundfiles", 0).getAbsolutePath());
        task.deleteSoundFiles(DialogResultAndSoundFileHelper.getSoundDirectory(activityWeakRef.get()));
        // The static cache reference is dropped together with the files it may have pointed to.
        SoundCache.instance = null;
        return null;
    }

    @Override
    public final void onPostExecute(Void param) {
        final WeakReference<FragmentActivity> activityWeakRef = this.activityRef;
        super.onPostExecute(param);
        // Any exception from dismissing is ignored, so the fragment refresh below still runs.
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }

        if (activityWeakRef != null) {
            if (activityWeakRef.get() != null) {
                Fragment fragment = activityWeakRef.get().getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
                // The fragment is reset only when the container holds a ChimeListFragment. The
                // reset leaves selection mode, switches the content view, restarts loader 0 so it
                // reads the now-empty tables, and then reschedules alarms.
                if (fragment instanceof ChimeListFragment) {
                    ChimeListFragment recyclerViewFragment = (ChimeListFragment) fragment;
                    recyclerViewFragment.exitSelectionMode(false);
                    recyclerViewFragment.switchContentView(false, false);
                    LoaderManager.getInstance(recyclerViewFragment).restartLoader(0, null, recyclerViewFragment);
                    ChimeAlarmScheduler.scheduleNextAlarm(recyclerViewFragment.getActivity());
                }
            }
        }
    }
}
