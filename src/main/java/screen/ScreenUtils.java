package screen;

import android.app.Activity;
import android.content.res.Configuration;

/** Screen-size checks used to choose a banner size. */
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

    private ScreenUtils() {
    }
}
