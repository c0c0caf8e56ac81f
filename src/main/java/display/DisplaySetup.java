package display;

import android.app.Activity;

import androidx.core.view.WindowCompat;

/** Window set-up that the main activity runs before super.onCreate (API 30 and up). */
public final class DisplaySetup {

    /** Lays the window out edge to edge: the screens and bars take the system-bar insets themselves. */
    public static void apply(Activity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }
}
