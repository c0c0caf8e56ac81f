/*
 * Writes all chime groups and chimes to a timestamped XML backup on a background thread, showing a
 * progress dialog meanwhile and reporting the outcome in a snackbar. onPreExecute opens the
 * dialog. doInBackground opens an output stream (a MediaStore entry on Android 10 and later, a
 * file under external or fallback storage before that), serializes the document and stores a
 * message in resultMessage. onPostExecute dismisses the dialog and shows that message. The
 * activity is held only weakly, so the task does not keep it alive, and nothing is shown once it
 * is gone.
 */
package app.chime;

import startup.AppVersion;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Xml;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.helpers.ObjectUtils;
import app.io.StreamUtils;
import app.settings.PermissionsFragment;

import backup.ChimeBackup;

import com.google.android.material.snackbar.Snackbar;

import res.StringIds;
import res.ViewIds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.xmlpull.v1.XmlSerializer;

public final class ExportTask extends AsyncTask<Void, Void, Void> {

    public ProgressDialog progressDialog;
    /**
     * Set before each return in doInBackground and read in onPostExecute for both the preference
     * summary and the snackbar text.
     */
    public String resultMessage;
    public final WeakReference<FragmentActivity> activityRef;


    public ExportTask(FragmentActivity fragmentActivity) {
        this.activityRef = new WeakReference<>(fragmentActivity);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = ProgressDialog.show(activityRef.get(),
                ObjectUtils.getAppHelperString(StringIds.export_progress_title, (Context) this.activityRef.get()),
                ObjectUtils.getAppHelperString(StringIds.export_progress_message, (Context) this.activityRef.get())
        );
    }

    @Override
    public final Void doInBackground(Void[] voids) {
        try {
            // Pauses a quarter second before any work; an interrupt is only logged and the export
            // still runs.
            Thread.sleep(250L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Context context = activityRef.get();

        String relativeOutputFolder = ChimeBackup.backupFolderPath;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.getDefault());
        int appVersionCode;
        try {
            // The installed version code goes into the file name; if the package lookup fails, a
            // fixed number is used instead.
            appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersionCode = 150400;
        }
        // Example: version code 150400 at 14:05 gives
        // chc_-_chimes_(150400)_<yyyy-MM-dd>_14-05.xml, so two exports in the same minute share a
        // name.
        String backupFileName = "chc_-_chimes_(" + appVersionCode + ")_"
                + formatter.format(new Date(System.currentTimeMillis())) + ".xml";
        FileOutputStream fileOutputStream;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri;
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, backupFileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/xml");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeOutputFolder);

            // On Android 10 and later the file is registered in the shared external collection
            // under the backup folder path, with no direct filesystem access.
            uri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
            try {
                fileOutputStream = (FileOutputStream) resolver.openOutputStream(Objects.requireNonNull(uri));
            } catch (FileNotFoundException | NullPointerException e) {
                // A null uri (MediaStore refused the entry) is reported like a file that won't open.
                e.printStackTrace();
                this.resultMessage = ObjectUtils.getAppHelperString(StringIds.error_open_file, context) + " " + uri;
                return null;
            }
        } else {
            File file;
            boolean sdCardWritable;
            boolean storageAvailable = false;
            String key_storage_setting = Environment.DIRECTORY_DOCUMENTS + File.separator + ChimeBackup.backupFolderName;

            String storageState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                storageAvailable = sdCardWritable = true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
                sdCardWritable = false;
                storageAvailable = true;
            } else {
                sdCardWritable = false;
            }

            // Only mounted, writable storage uses the public external root; read-only or
            // unavailable storage uses the directory from AppVersion instead.
            if (!storageAvailable || !sdCardWritable) {
                file = AppVersion.getFallbackStorageDir();
            } else {
                file = Environment.getExternalStorageDirectory();
            }
            // Backups go to Documents/<backup folder name> beneath the chosen root, with missing
            // parent directories created.
            File outputFolder = new File(file, key_storage_setting);
            if (!outputFolder.exists()) {
                outputFolder.mkdirs();
            }
            outputFolder.mkdirs();
            File backupFile = new File(outputFolder.getAbsolutePath() + "/" + backupFileName);
            try {
                // createNewFile returns false without throwing when the file exists, so a
                // same-named file is then truncated by the stream opened below.
                backupFile.createNewFile();
            } catch (IOException e) {
                this.resultMessage = ObjectUtils.getAppHelperString(StringIds.error_create_file, context) + " " + backupFile.getAbsolutePath();
                return null;
            }

            try {
                fileOutputStream = new FileOutputStream(backupFile);
            } catch (FileNotFoundException e) {
                this.resultMessage = ObjectUtils.getAppHelperString(StringIds.error_open_file, context) + " " + backupFile.getAbsolutePath();
                return null;
            }
        }

        // The root element wraps a groups section and then a chimes section, each filled by
        // ChimeBackup from the context's data.
        XmlSerializer xmlBuilder = Xml.newSerializer();
        try {
            xmlBuilder.setOutput(fileOutputStream, "UTF-8");
            xmlBuilder.startDocument(null, true);
            // Turns on indented output after the document has been started.
            xmlBuilder.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

            xmlBuilder.startTag(null, "caynaxhourlychime");

            xmlBuilder.startTag(null, "groups");
            ChimeBackup.writeChimeGroups(xmlBuilder, context);
            xmlBuilder.endTag(null, "groups");

            xmlBuilder.startTag(null, "chimes");
            ChimeBackup.writeChimes(xmlBuilder, context);
            xmlBuilder.endTag(null, "chimes");

            xmlBuilder.endTag(null, "caynaxhourlychime");
            xmlBuilder.endDocument();
            xmlBuilder.flush();
            // The success message names the relative backup folder, not the full file path, on
            // both storage branches.
            fileOutputStream.close();
            this.resultMessage = ObjectUtils.getAppHelperString(StringIds.export_saved, context) + " " + relativeOutputFolder;
        } catch (Exception e) {
            // Any serialization or write failure closes the stream without throwing and replaces
            // the message with a generic failure text.
            StreamUtils.closeQuietly(fileOutputStream);
            this.resultMessage = ObjectUtils.getAppHelperString(StringIds.export_failed, context);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            // Any exception from dismiss is ignored so the result is still reported.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        WeakReference<FragmentActivity> weakReference = this.activityRef;
        if (weakReference == null || weakReference.get() == null) {
            return;
        }
        // If the fragment in that container is a PermissionsFragment, its storage preference
        // summary also shows the result.
        Fragment fragment = this.activityRef.get().getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
        if (fragment instanceof PermissionsFragment) {
            PermissionsFragment panelFragment = (PermissionsFragment) fragment;
            panelFragment.storagePreference.setSummary(this.resultMessage);
        }
        // Duration 0 is Snackbar.LENGTH_LONG; the action opens the backup folder through
        // OpenFolderListener, which reuses this task's activity reference.
        Snackbar snackbar = Snackbar.make(activityRef.get().findViewById(ViewIds.qcMouiCjyjawnbtbfLpmapi), this.resultMessage, 0);
        snackbar.setAction(ObjectUtils.getAppHelperString(StringIds.open_folder_action, this.activityRef.get()), new OpenFolderListener(this));
        snackbar.show();
    }
}
