/*
 * Chooses the banner AdSize for an activity. On small screens, portrait, or a smallest width under
 * 600 dp, it returns an adaptive size: as wide as the container or window in dp, and at least 10
 * to 12% of the screen height with a 50 dp floor. Large landscape screens get the widest fixed
 * size that fits.
 */
package app.ads;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowMetrics;

import com.google.android.gms.ads.AdSize;

import res.StringIds;

import crash.CrashReporter;

import screen.ScreenUtils;

public final class AdSizes {
    public static AdSize computeAdSize(Activity activity, ViewGroup container) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float h = (float) displayMetrics.heightPixels;
        float d = displayMetrics.density;
        float width = 0.0F;
        // A laid-out container gives its pixel width; before layout its width is 0, and the
        // display width is used instead.
        if (container != null) {
            width = (float) container.getWidth();
            if (width > 0.0F) {
                container.getHeight();
            }
        }

        if (width <= 0.0F) {
            width = (float) displayMetrics.widthPixels;

            // On API 30 and later the current window bounds replace the display width.
            if (Build.VERSION.SDK_INT >= 30) {
                WindowMetrics windowMetrics = WindowApis.getWindowMetrics(activity.getWindowManager());
                if (width != windowMetrics.getBounds().width()) {
                    windowMetrics.getBounds().width();
                }

                width = windowMetrics.getBounds().width();
            }
        }

        int w = (int) (width / d);
        float f = h / d;
        // The height-to-width ratio, rounded to two decimals, picks the share of screen height:
        // 12% at 2.0 or more, 11% at 1.8 or more, otherwise 10%.
        double ratio = (double) Math.round(h / width * 100.0D) / 100.0D;
        double hPerc = 0.1D;
        if (ratio >= 2.0D) {
            hPerc = 0.12D;
        } else if (ratio >= 1.8D) {
            hPerc = 0.11D;
        }

        // Example: 1080x2340 px at density 2.75 gives w = 392 dp and f ≈ 850.9 dp; the ratio 2.17
        // selects 12%, so h2 = 102 dp.
        int h2 = (int) (f * hPerc);
        int minAdaptiveHeight = 50;
        if (h2 < minAdaptiveHeight) {
            h2 = minAdaptiveHeight;
        }

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, w);
        AdSize largeAdSize = AdSize.getLargeAnchoredAdaptiveBannerAdSize(activity, w);

        try {
            int swdp = activity.getResources().getConfiguration().smallestScreenWidthDp;
            activity.getString(StringIds.cx_dimension);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }

        adSize.getWidth();
        adSize.getHeight();
        adSize.getHeight();
        largeAdSize.getHeight();
        largeAdSize.getWidth();
        largeAdSize.getHeight();
        int viewHeight;
        // Large screens in landscape get a fixed-size banner
        if ((activity.getResources().getConfiguration().screenLayout & 15) < 3 || activity.getResources().getConfiguration().smallestScreenWidthDp < 600 || activity.getResources().getConfiguration().orientation != 2) {
            viewHeight = largeAdSize.getHeight() > h2 ? largeAdSize.getHeight() : h2;
            return new AdSize(w, viewHeight);
        } else if (ScreenUtils.canFitWidth(activity, 980)) {
            if (activity.getResources().getConfiguration().smallestScreenWidthDp >= 800) {
                return new AdSize(980, 110);
            } else {
                return ScreenUtils.isLargeDisplay(activity) ? new AdSize(980, 100) : new AdSize(980, 90);
            }
        } else if (ScreenUtils.canFitWidth(activity, 970)) {
            if (activity.getResources().getConfiguration().smallestScreenWidthDp >= 800) {
                return new AdSize(970, 110);
            } else {
                return ScreenUtils.isLargeDisplay(activity) ? new AdSize(970, 100) : new AdSize(970, 90);
            }
        } else if (ScreenUtils.canFitWidth(activity, 750)) {
            return ScreenUtils.isLargeDisplay(activity) ? new AdSize(750, 100) : new AdSize(750, 90);
        } else {
            // 468x60 is the fallback when even 728 dp does not fit.
            return ScreenUtils.canFitWidth(activity, 728) ? new AdSize(728, 90) : new AdSize(468, 60);
        }
    }
}
