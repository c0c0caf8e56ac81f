package config;

import android.app.Activity;
import android.content.res.Configuration;

/** Toolbar layout checks of the settings screens. */
public final class ScreenUtils {

    /**
     * True when the toolbar has room for one line only: a phone-sized screen held in landscape.
     * The screens then put their section and screen names together in the subtitle.
     */
    public static boolean isSingleLineTitle(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && configuration.smallestScreenWidthDp < 600;
    }
}
