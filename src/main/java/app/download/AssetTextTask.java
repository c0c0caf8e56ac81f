/*
 * Reads a text file bundled in the app's assets on a background thread and hands the text to a
 * TextCallback. doInBackground passes the input's path to readAsset, stores the text in the
 * inherited result and marks success when it is non-null. onPostExecute then dismisses any dialog
 * and passes the text to the listener. The activity and listener fields must be set before
 * execute, because readAsset opens assets through the activity and onPostExecute calls the
 * listener.
 */
package app.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetTextTask extends BaseDialogTask {
    public AssetTextTask(TaskInput input, Context context) {
        super(input, context);
    }

    public FragmentActivity activity;

    /**
     * Joins all lines with no separator, because readLine drops line terminators: an asset holding
     * ab and cd on two lines yields abcd. Returns null instead of throwing when the asset cannot
     * be opened or read.
     */
    public final String readAsset(String url) throws LoadException {
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            InputStream is = activity.getAssets().open(url);
            reader = new BufferedReader(new InputStreamReader(is, "Unicode"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public TextCallback listener;

    @Override
    public final Void doInBackground(Void... voids) {
        try {
            result = readAsset(input.url);
            succeeded = null != result;
        } catch (LoadException e) {
        }
        return null;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // No progress message is configured, so the dialog is never shown.
        if (!TextUtils.isEmpty(null)) {
            dialog = ProgressDialog.show(context, null, null);
        }
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        final TextCallback l = listener;
        super.onPostExecute(aVoid);
        try {
            if (null != dialog) dialog.dismiss();
        } catch (Exception e) {
        }
        dialog = null;
        context = null;
        // On failure no callback runs, so the listener only ever hears of successful reads.
        if (succeeded) l.onResult(result);
    }
}
