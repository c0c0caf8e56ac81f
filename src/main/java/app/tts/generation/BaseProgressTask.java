/*
 * Base for background jobs that step through a list of items while an optional, cancellable
 * progress dialog is shown over an activity held by a weak reference. onPreExecute builds the
 * dialog, taking its maximum from getTotal and its message from getDialogMessage. onProgressUpdate
 * moves the dialog forward, and subclasses call dismissDialog from their own onPostExecute.
 * Cancelling the dialog and cancelling the AsyncTask both set the shared cancelled flag, which
 * subclass loops poll along with isActive.
 */
package app.tts.generation;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public abstract class BaseProgressTask extends AsyncTask<Void, Integer, Void> {
    /**
     * The field is static, so setting it makes isActive false for every task at once.
     */
    public static volatile boolean sDisabled = false;
    public WeakReference<FragmentActivity> activityRef;
    public volatile boolean cancelled = false;
    public ProgressDialog progressDialog;
    public boolean showDialog = true;

    public abstract int getTotal();

    public abstract String getDialogMessage();

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        super.onPreExecute();
        if (!this.showDialog) {
            return;
        }
        // activityRef must hold a live activity here whenever showDialog is true.
        ProgressDialog progressDialog = new ProgressDialog(this.activityRef.get());
        this.progressDialog = progressDialog;
        progressDialog.setMessage(getDialogMessage());
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setMax(getTotal());
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        this.progressDialog.show();
    }

    @Override // android.os.AsyncTask
    public final void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (!this.showDialog) {
            return;
        }
        // Only the first value is read. progressDialog was set in onPreExecute whenever showDialog
        // is true.
        int progressValue = progress[0].intValue();
        this.progressDialog.setProgress(progressValue);
    }

    public final boolean isActive() {
        return (sDisabled || this.activityRef == null || this.activityRef.get() == null || this.activityRef.get().isFinishing() || this.activityRef.get().isDestroyed()) ? false : true;
    }

    public void dismissDialog(Void aVoid) {
        super.onPostExecute(aVoid);
        if (!this.showDialog || this.progressDialog == null) {
            return;
        }
        try {
            this.progressDialog.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override // android.os.AsyncTask
    public void onCancelled() {
        super.onCancelled();
        this.cancelled = true;
    }
}
