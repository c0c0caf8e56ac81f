package app.ui;

import android.os.Build;

/**
 * Whether the main window is laid out edge to edge (DisplaySetup does so from API 30), so that the
 * activity's bottom bar takes the navigation-bar inset and phone screens need not pad themselves.
 */
public final class InsetsConfig {

    public static boolean isEdgeToEdgeEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isEnabled() {
        return isEdgeToEdgeEnabled();
    }
}
