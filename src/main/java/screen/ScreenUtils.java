package screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import utils.DeviceUtils;

/** Screen-size checks: the banner size, the tablet layout and the settings toolbar. */
public final class ScreenUtils {

    /** True when the current window is at least widthDp dp wide. */
    public static boolean canFitWidth(Activity activity, int widthDp) {
        return activity.getResources().getConfiguration().screenWidthDp >= widthDp;
    }

    /** True for extra-large screens (the xlarge size class). */
    public static boolean isLargeDisplay(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static boolean isTablet(Context context) {
        return DeviceUtils.isTablet(context);
    }

    /**
     * True when the toolbar has room for one line only: a phone-sized screen held in landscape.
     * The screens then put their section and screen names together in the subtitle.
     */
    public static boolean isSingleLineTitle(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && configuration.smallestScreenWidthDp < 600;
    }

    private ScreenUtils() {
    }
}
