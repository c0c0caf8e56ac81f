/*
 * Downloads a file over HTTP GET into the app's private files directory and, when the download is
 * complete, opens it with the package installer through a FileProvider URI. doInBackground streams
 * the response in chunks of up to 1024 bytes and publishes the running byte count. It marks
 * success only when the bytes written match the reported content length. The downloading flag must
 * be set true before execute, and host must be set before the task finishes. On any other outcome
 * onPostExecute shows a failure message dialog through the host's activity.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.helpers.ObjectUtils;
import res.StringIds;
import app.chime.ui.ChimeDialogListener;
import dialogs.MessageDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask extends BaseDialogTask {
    public DownloadTask(TaskInput input, Context context) {
        super(input, context);
    }

    public String filePath;
    public int contentLength;
    public boolean downloading;

    @Override
    public final Void doInBackground(Void... a) {
        TaskInput input = this.input;

        succeeded = false;
        InputStream inputStream = null;
        FileOutputStream output = null;
        try {
            URL url = new URL(input.url);
            // The file name is the text after the last slash, so a/b/app.apk gives app.apk; an
            // address ending in a slash gives an empty name.
            String pathSegment = input.url.substring(input.url.lastIndexOf('/') + 1);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            File parent = context.getFilesDir();
            parent.mkdirs();
            File file = new File(parent, pathSegment);

            filePath = file.getAbsolutePath();
            output = new FileOutputStream(file);
            inputStream = connection.getInputStream();

            int total = 0;
            // A negative length means none was reported, so the task ends without reading and
            // succeeded stays false; the finally block still closes both streams.
            contentLength = connection.getContentLength();
            if (contentLength < 0) return null;

            byte[] data = new byte[1024];
            int count;
            // read may return fewer than 1024 bytes, so total counts the bytes actually read. For
            // a 3000-byte file, chunks of 1024, 1024 and 952 give a total of 3000, which matches
            // contentLength and marks success.
            while ((count = inputStream.read(data)) != -1) {
                total += count;
                output.write(data, 0, count);

                publishProgress(total);
                // Stop after this chunk once cancelled or no longer downloading.
                if (this.isCancelled() || !downloading) {
                    downloading = false;
                    break;
                }
            }

            output.close();
            inputStream.close();

            // Stopping early leaves total below contentLength unless the last chunk had already
            // been read, in which case success still holds.
            if (total == contentLength)
                succeeded = true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        int current = values[0];
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        // host supplies the activity for both the installer intent and the failure dialog.
        final ChimeDialogListener l = host;
        super.onPostExecute(aVoid);
        try {
            if (null != dialog) dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = null;
        context = null;
        // Any other outcome, including a success whose downloading flag was cleared, falls through
        // to the failure dialog below.
        if (succeeded && !isCancelled()) {
            if (downloading) {
                String fp = filePath;
                Intent open = new Intent(Intent.ACTION_VIEW);
                File file = new File(fp);
                // The installer reads the app's private file through the manifest's FileProvider.
                Uri uri = FileProvider.getUriForFile(l.activity, l.activity.getPackageName() + ".fileprovider", file);
                open.setDataAndType(uri, "application/vnd.android.package-archive");
                open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                l.activity.startActivity(open);
                return;
            }
        }

        // The message text is looked up by id through the activity and reaches
        // MessageDialogFragment as the KEY_Message argument.
        int message = StringIds.cx_appVersionUtils_DownloadingLatestAppVersionFailed;
        FragmentActivity activity = l.activity;
        String text = ObjectUtils.getAppHelperString(message, activity);
        MessageDialogFragment
        dialog = new MessageDialogFragment();
        Bundle args = new Bundle(1);
        args.putString("KEY_Message", text);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "x");
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        downloading = false;
    }

    public ChimeDialogListener host;
}
