/*
 * Opens the public Documents backup folder in an app that can view folders when the snackbar
 * action is tapped, starting it from the activity held by the export task.
 */
package app.chime;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import backup.ChimeBackup;

import java.io.File;

public final class OpenFolderListener implements View.OnClickListener {

    public final ExportTask task;

    public OpenFolderListener(ExportTask exportTask) {
        task = exportTask;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()
                + File.separator + ChimeBackup.backupFolderName;
        // The Uri is parsed from a bare absolute path, with no file scheme.
        Uri backupFolderUri = Uri.parse(path);
        try {
            // If no activity accepts this MIME type, startActivity throws and the document
            // directory type is tried next; a second failure is only logged.
            intent.setDataAndType(backupFolderUri, "resource/folder");
            task.activityRef.get().startActivity(intent);
        } catch (Exception e) {
            // Fall back to the document provider's directory type
            try {
                intent.setDataAndType(backupFolderUri, "vnd.android.document/directory");
                task.activityRef.get().startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
