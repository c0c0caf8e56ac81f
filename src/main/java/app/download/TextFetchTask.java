/*
 * Fetches text from a URL on a background thread and delivers it, or a failure, to the
 * TextCallback given at construction. fetchText reads the response and turns read and connection
 * failures into LoadException. doInBackground marks success only when no exception was thrown.
 * onPostExecute then calls exactly one of onResult or onFailed.
 */
package app.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class TextFetchTask extends BaseDialogTask {
    public TextFetchTask(TaskInput input, TextCallback listener, Context context) {
        super(input, context);
        callback = listener;
    }

    public final TextCallback callback;

    public static String fetchText(String t) throws LoadException {
        URL url;
        try {
            url = new URL(t);
        } catch (MalformedURLException e) {
            throw new LoadException("Malformed url", e);
        }

        StringBuilder builder = new StringBuilder();
        HttpURLConnection urlConnection;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            throw new LoadException("Failed to establish connection: IOException.", e);
        }
        try {
            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "Unicode"));
            String line;
            // readLine drops line terminators, so lines are joined without separators; any line
            // breaks in the result come only from the escape sequences expanded below.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            throw new LoadException("Failed to download file: IOException.", e);
        } catch (Exception e) {
            throw new LoadException("Failed to download file: other exception.", e);
        } finally {
            // Disconnecting here runs on both the success and the failure path, after reading has
            // finished.
            urlConnection.disconnect();
        }
        String v = builder.toString();
        // Literal backslash-n and backslash-t pairs become a newline and a tab, so a body of a,
        // backslash, n, b yields a, a line break, then b. An empty body is returned unchanged and
        // still counts as success.
        if (!TextUtils.isEmpty(v)) {
            v = v.replace("\\n", "\n").replace("\\t", "\t");
        }
        return v;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        try {
            result = fetchText(input.url);
            succeeded = true;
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
        super.onPostExecute(aVoid);
        try {
            if ((null != dialog)) dialog.dismiss();
        } catch (Exception e) {
        }
        dialog = null;
        context = null;
        if (succeeded) {
            callback.onResult(result);
        } else {
            callback.onFailed();
        }
    }
}
