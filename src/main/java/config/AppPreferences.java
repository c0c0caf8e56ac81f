package config;

import android.content.Context;

import com.drabedex.cymevik.application.ChimeApplication;

import schedule.ScheduleHelper;

/** Settings read from the device-protected preferences with their defaults. */
public final class AppPreferences {

    /** The battery-mode setting "bm"; off by default (ScheduleHelper). */
    public static boolean isBmEnabled(Context context) {
        return ChimeApplication.getDeviceProtectedPrefs(context).getBoolean("bm", ScheduleHelper.isEnabledByDefault());
    }
}
