package startup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.referrer.ReferrerProvider;
import com.drabedex.cymevik.application.ChimeApplication;

/**
 * The number of the screen the main activity shows now, and of the one before; each screen sets it
 * when it resumes.
 */
public final class AppVersion {

    public static int startScreen;
    public static int previousVersion;

    /** Opens this app's notification settings. */
    public static void openNotificationSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
    }

    /** Opens this app's details page in the system settings, where its permissions are granted. */
    public static void open(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }

    /**
     * After the phone-state request: when READ_PHONE_STATE is still denied and the system no
     * longer asks for it, the app's settings page is opened so that it can be granted there.
     */
    public static void check(Activity activity) {
        if (activity != null
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
            open(activity);
        }
    }

    /** The store referrer of the app's own links; the caller sets the medium. */
    public static ReferrerProvider referrerProviderFor(Context context) {
        return new ReferrerProvider("chimeapp", null);
    }

    public static ReferrerProvider createReferrer(Activity activity) {
        return referrerProviderFor(activity);
    }

    /** Where files go when the shared storage cannot be written: the app's own files folder. */
    public static File getFallbackStorageDir() {
        return ChimeApplication.instance.getFilesDir();
    }
}
