package appsettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The main activity's orientation: landscape when the device was found to be a large screen ("cg",
 * written by the settings screen) and the large-screen switch "s_2" is on.
 */
public final class ScreenOrientation {

    public static boolean shouldUseLandscape(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("cg", false) && preferences.getBoolean("s_2", false);
    }
}
