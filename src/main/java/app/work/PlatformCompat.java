/*
 * Static one-line wrappers, each forwarding to a single platform call: reading a task's base or
 * top activity, creating an image reader, setting a notification delegate or a view's animation
 * matrix, starting a foreground service with a third int, and asking whether a codec is a vendor
 * codec or an alias. None of them checks the API level, so callers must, as ForegroundStartTask
 * does with Q.
 */
package app.work;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.graphics.Matrix;
import android.media.ImageReader;
import android.media.MediaCodecInfo;
import android.view.View;

import androidx.work.impl.foreground.SystemForegroundService;

public final class PlatformCompat {
    public static ComponentName getBaseActivity(ActivityManager.RecentTaskInfo taskInfo) {
        return taskInfo.baseActivity;
    }

    public static ComponentName getTopActivity(ActivityManager.RunningTaskInfo taskInfo) {
        return taskInfo.topActivity;
    }

    public static ImageReader createImageReader(int pixelFormat, int flags) {
        // The two parameters fill ImageReader's width and height slots; the format is fixed at 1,
        // maxImages at 1, and the usage flags at 768.
        return ImageReader.newInstance(pixelFormat, flags, 1, 1, 768L);
    }

    public static void setNotificationDelegate(NotificationManager NotificationManager) {
        NotificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void setAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }

    public static void startForegroundCompat(SystemForegroundService service, int iD, Notification notification, int shortDescription) {
        service.startForeground(iD, notification, shortDescription);
    }

    public static boolean isVendorCodec(MediaCodecInfo codecInfo) {
        return codecInfo.isVendor();
    }

    public static boolean isAliasCodec(MediaCodecInfo codecInfo) {
        return codecInfo.isAlias();
    }
}
