package state;

import android.app.Activity;
import android.content.Context;

import com.drabedex.cymevik.application.ChimeApplication;

/**
 * The global pause of the chimes, in the device-protected preferences: "b" says the chimes are paused,
 * "bx" until when (0 = until they are switched back on); and the Wear option "ac", which plays
 * chimes of the default stream on the notification stream.
 */
public final class AlarmStateStore {

    /** A timed pause that has run out is cleared. */
    public static void init(Context context) {
        long until = getTime(context);
        if (isActive(context) && until > 0 && until <= System.currentTimeMillis()) {
            setActive(context, false);
            setTimestamp(0L, context);
        }
    }

    public static void restoreState(Activity activity) {
        init(activity);
    }

    public static boolean isActive(Context context) {
        return ChimeApplication.getDeviceProtectedPrefs(context).getBoolean("b", false);
    }

    public static boolean isEnabled(Context context) {
        return isActive(context);
    }

    public static boolean isStopped(Context context) {
        return isActive(context);
    }

    public static boolean isDisabled(Context context) {
        return isActive(context);
    }

    public static void setActive(Context context, boolean paused) {
        ChimeApplication.getDeviceProtectedPrefs(context).edit().putBoolean("b", paused).apply();
    }

    public static void setEnabled(Context context, boolean paused) {
        setActive(context, paused);
    }

    public static long getTime(Context context) {
        return ChimeApplication.getDeviceProtectedPrefs(context).getLong("bx", 0L);
    }

    public static long getTimestamp(Context context) {
        return getTime(context);
    }

    public static long getSelectedTime(Context context) {
        return getTime(context);
    }

    public static void setTimestamp(long until, Context context) {
        ChimeApplication.getDeviceProtectedPrefs(context).edit().putLong("bx", until).apply();
    }

    public static void setSelectedTime(long until, Context context) {
        setTimestamp(until, context);
    }

    public static boolean isNotificationStreamPreferred(Context context) {
        return ChimeApplication.getDeviceProtectedPrefs(context).getBoolean("ac", false);
    }

    public static boolean useAlarmStream(Context context) {
        return isNotificationStreamPreferred(context);
    }

    public static boolean useBluetoothStream(Context context) {
        return isNotificationStreamPreferred(context);
    }
}
