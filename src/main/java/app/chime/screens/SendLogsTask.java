/*
 * Background task that first works out the path of logs.txt in the app cache. Then, on the UI
 * thread, it builds a send intent that attaches the file through a FileProvider URI. The body
 * lists every public Build and Build.VERSION field, followed by the Play services version. The
 * subject is a localized string passed through AppInfoSupplier.buildVersionLabel. The chooser
 * opens only if some activity can handle the intent.
 */
package app.chime.screens;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.helpers.ObjectUtils;
import app.logging.Logger;
import app.res.IntegerIds;
import res.StringIds;
import data.store.AppInfoSupplier;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

public final class SendLogsTask extends AsyncTask {
    public final SettingsFragment owner;

    public SendLogsTask(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public final Object doInBackground(Object[] voids) {
        Context context = owner.getContext();
        SimpleDateFormat simpleDateFormat = Logger.dateFormat;
        // Only forms the path cacheDir/logs.txt. The file is neither read nor written here.
        File cacheDir = context.getCacheDir();
        return new File(cacheDir, "logs.txt");
    }

    @Override
    public final void onPostExecute(Object file) {
        file = (File) file;
        if (file != null) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
            // attached content URI.
            emailIntent.addFlags(1);
            String subject = ObjectUtils.getAppHelperString(StringIds.qmxaq_pkz_komf, owner.getActivity());
            StringBuilder builder = new StringBuilder();
            builder.append("\n-----------System info------------\n");
            String systemInfo = "";
            try {
                // Reflection reads each public static field of Build. Any exception, such as a
                // null field value reaching toString, stops the whole dump and leaves systemInfo
                // empty.
                for (Field field : Build.class.getFields()) {
                    builder.append(field.getName());
                    builder.append(':');
                    builder.append(field.get(Build.class).toString());
                    builder.append('\n');
                }
                for (Field field2 : Build.VERSION.class.getFields()) {
                    builder.append(field2.getName());
                    builder.append(':');
                    builder.append(field2.get(Build.VERSION.class).toString());
                    builder.append('\n');
                }
                systemInfo = builder.toString();
            } catch (Exception ignored) {
            }
            // A fresh builder is used so that a partial dump from a failed loop is dropped. Only
            // the complete text saved in systemInfo is carried forward.
            builder = new StringBuilder();
            builder.append(systemInfo);
            builder.append("GPS_SDK_version: ");
            int playServicesVersion = owner.getResources().getInteger(IntegerIds.google_play_services_version);
            builder.append(Integer.toString(playServicesVersion));
            builder.append("\n");
            String emailBody = builder.toString();
            // The authority is the package name plus .fileprovider. It has to match a FileProvider
            // declared for this package, or getUriForFile throws.
            Uri uriForFile = FileProvider.getUriForFile(owner.getContext(), owner.getContext().getPackageName() + ".fileprovider", (File) file);
            emailIntent.putExtra("android.intent.extra.SUBJECT", AppInfoSupplier.buildVersionLabel(subject, owner.getActivity()));
            emailIntent.putExtra("android.intent.extra.TEXT", emailBody);
            emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{""});
            emailIntent.putExtra("android.intent.extra.STREAM", uriForFile);
            emailIntent.setType("text/plain");
            // When no activity resolves the send intent, the chooser is not started at all.
            if (emailIntent.resolveActivityInfo(owner.getContext().getPackageManager(), 0) != null) {
                owner.startActivity(Intent.createChooser(emailIntent, ""));
            }
        }
    }
}
