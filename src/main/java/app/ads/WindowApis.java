/*
 * Static wrappers for WindowManager and WindowInsetsController methods that exist only from API
 * 30, so callers must check SDK_INT first, as AdSizes does.
 */
package app.ads;

import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.WindowMetrics;

import android.view.WindowInsetsController.OnControllableInsetsChangedListener;

/* Wrappers for window APIs added in Android 11. */
public final class WindowApis {

    public static WindowMetrics getWindowMetrics(WindowManager windowManager) {
        return windowManager.getCurrentWindowMetrics();
    }

    public static void addInsetsListener(WindowInsetsController windowInsetsController, OnControllableInsetsChangedListener onControllableInsetsChanged) {
        windowInsetsController.addOnControllableInsetsChangedListener(onControllableInsetsChanged);
    }
}
