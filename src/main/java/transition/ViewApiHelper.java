/*
 * Calls View.setTransitionAlpha and WindowInsets.getMandatorySystemGestureInsets straight through,
 * so both need API 29 or later at run time.
 */
package transition;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

public final class ViewApiHelper {

    public static void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    public static Insets getMandatorySystemGestureInsets(WindowInsets windowInsets) {
        return windowInsets.getMandatorySystemGestureInsets();
    }
}
