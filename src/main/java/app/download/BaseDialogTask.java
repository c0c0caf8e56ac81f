/*
 * Shared base for the download tasks: an AsyncTask with Integer progress. It holds the input, the
 * Context and an optional dialog, plus the result and success flag that doInBackground sets and
 * onPostExecute reads.
 */
package app.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseDialogTask extends AsyncTask<Void, Integer, Void> {
    public boolean succeeded;
    public String result;
    public final TaskInput input;
    public Context context;
    public ProgressDialog dialog;

    public BaseDialogTask(TaskInput input, Context context) {
        succeeded = false;
        this.input = input;
        this.context = context;
    }
}
