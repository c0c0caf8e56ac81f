/*
 * Holds a service, a notification ID, a notification and an int until run() puts the service into
 * the foreground. On API 29 (Q) and newer it calls the three-argument startForeground through
 * PlatformCompat; on older releases it calls the two-argument platform method.
 */
package app.work;

import android.app.Notification;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;

public final class ForegroundStartTask implements Runnable {
    public final SystemForegroundService startService;
    public final int notificationID;
    public final Notification notification;
    public final int publicVersion;

    public ForegroundStartTask(SystemForegroundService startService,
                               int notificationID, Notification notification,
                               int publicVersion) {
        this.startService=startService;
        this.notificationID = notificationID;
        this.notification = notification;
        this.publicVersion = publicVersion;
    }

    @Override
    public final void run() {
        // The fourth field is passed on only on this path; older releases never use it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            app.work.PlatformCompat.startForegroundCompat(startService, notificationID, notification, publicVersion);
        } else {
            startService.startForeground(notificationID, notification);
        }
    }
}
