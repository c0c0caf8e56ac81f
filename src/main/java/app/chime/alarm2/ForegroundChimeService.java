/*
 * Plays the ringtone handled by RingtoneService as a foreground service and keeps notification
 * 1024 in step with playback. handleIntent enters the foreground first and only then passes the
 * intent to the parent class. onSongPrepared posts the ringing notification when the bundle asks
 * for it. onPlayingChanged and onDestroy cancel that notification, and onDestroy also releases the
 * wake lock shared through WakeLockHolder.
 */
package app.chime.alarm2;

import android.app.ForegroundServiceStartNotAllowedException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import android.content.pm.ServiceInfo;

import app.ringtone.RingtoneService;

import com.drabedex.cymevik.application.ChimeApplication;

import n5.NotificationHelper;

import androidx.core.app.NotificationManagerCompat;

import res.StringIds;

import crash.CrashReporter;

import utils.DeviceUtils;

import app.helpers.ObjectUtils;

public class ForegroundChimeService extends RingtoneService {
    @Override
    public final void onSongPrepared(Bundle bundle) {
        // Nothing is posted when the bundle is null or its KEY_SHOW_NOTIFICATION is missing or
        // false.
        if (bundle != null && bundle.getBoolean("KEY_SHOW_NOTIFICATION", false)) {
            if (!TextUtils.isEmpty(bundle.getString("KEY_NOTIFICATION_TITLE", ""))) {
                String string = bundle.getString("KEY_NOTIFICATION_TITLE");
                String string2 = bundle.getString("KEY_NOTIFICATION_MESSAGE");
                NotificationManagerCompat notificationPoster = NotificationManagerCompat.from(this);
                notificationPoster.notify(1024, NotificationHelper.buildRingingNotification(this, string, string2));
            } else {
                // An empty or missing title falls back to an app string, with an empty message.
                String defaultTitle = ObjectUtils.getAppHelperString(StringIds.qmxaqNdosxfqauibb_rvuhtAmlfje, this);
                NotificationManagerCompat notificationPoster2 = NotificationManagerCompat.from(this);
                notificationPoster2.notify(1024, NotificationHelper.buildRingingNotification(this, defaultTitle, ""));
            }
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
        int notificationId;
        ChimeApplication app = ChimeApplication.instance;
        // The flag is read from device-protected storage, which is readable before the user
        // unlocks the device. When "ac" is true the foreground notification uses id 1026,
        // otherwise 1024, the same id as the ringing notification.
        if (createDeviceProtectedStorageContext().getSharedPreferences("chc_dp_pref", 0).getBoolean("ac", false)) {
            notificationId = 1026;
        } else {
            notificationId = 1024;
        }
        if (Build.VERSION.SDK_INT >= 31) {
            try {
                startForeground(notificationId, NotificationHelper.buildRunningNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } catch (ForegroundServiceStartNotAllowedException e) {
                ChimeApplication.reportAppInfo(this);
                CrashReporter.getInstance().recordException(e);
                NotificationHelper.showAlarmNotification(this);
            }
        } else if (Build.VERSION.SDK_INT >= 29) {
            startForeground(notificationId, NotificationHelper.buildRunningNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(notificationId, NotificationHelper.buildRunningNotification(this));
        }
        super.handleIntent(intent);
    }

    @Override
    public final void onPlayingChanged(boolean shouldStop) {
        if (shouldStop) {
            DeviceUtils.logMessage(this, "stopForeground");
            // stopForeground(true) also removes the foreground notification. Notification 1024 is
            // cancelled in both branches.
            stopForeground(true);
        } else {
            DeviceUtils.logMessage(this, "Don't stopForeground");
        }
        NotificationManagerCompat notificationPoster = NotificationManagerCompat.from(this);
        notificationPoster.cancel(1024);
    }

    @Override
    public final void onCreate() {
        // Set before super.onCreate, so it is already true while RingtoneService.onCreate runs.
        debugLogging = true;
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        NotificationManagerCompat.from(this).cancel(1024);
        WakeLockHolder.releaseWakeLock();
    }
}
