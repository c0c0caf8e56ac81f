/*
 * Reads and writes a view's transition alpha, falling back to plain alpha once the helper calls
 * fail, and overwrites part of View's private mViewFlags by reflection. Both fallbacks latch in
 * static fields, so one failure switches off the helper path for every later call and every
 * instance.
 */
package transition;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import ce.ViewAlphaAccessor;

import java.lang.reflect.Field;

public class ViewUtilsApi19 {
    public static boolean alphaEnabled = true;
    public static Field viewFlagsField;
    public static boolean viewFlagsFetched;

    @SuppressLint("NewApi")
    public float getTransitionAlpha(@NonNull View view) {
        if (alphaEnabled) {
            try {
                return AlphaHelper.getAlpha(view);
            } catch (NoSuchMethodError e) {
                // After the first NoSuchMethodError, all later calls go straight to getAlpha or
                // setAlpha.
                alphaEnabled = false;
            }
        }
        return view.getAlpha();
    }

    @SuppressLint({"NewApi"})
    public void setTransitionAlpha(@NonNull View view, float alpha) {
        if (alphaEnabled) {
            try {
                AlphaHelper.setAlpha(view, alpha);
                return;
            } catch (NoSuchMethodError e) {
                alphaEnabled = false;
            }
        }
        view.setAlpha(alpha);
    }

    @SuppressLint({"SoonBlockedPrivateApi"})
    public void setViewFlags(@NonNull View view, int flag) {
        if (!viewFlagsFetched) {
            try {
                Field declaredField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField = declaredField;
                declaredField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
            }
            // Set even when the lookup fails, so the reflection is tried only once; with no field
            // found, setViewFlags does nothing.
            viewFlagsFetched = true;
        }
        if (viewFlagsField != null) {
            try {
                // With current flags 29 (0x1D) and flag 8: 29 & -13 gives 17, then 17 | 8 gives
                // 25.
                int intValue = viewFlagsField.getInt(view);
                // Clear bits 0xC, then set the given flag.
                viewFlagsField.setInt(view, (intValue & (-13)) | flag);
            } catch (IllegalAccessException e2) {
            }
        }
    }

    /**
     * A platform lacking these methods raises NoSuchMethodError here, which the methods above
     * catch.
     */
    public static final class AlphaHelper {

        public static float getAlpha(View view) {
            return ViewAlphaAccessor.getTransitionAlpha(view);
        }

        public static void setAlpha(View view, float alpha) {
            ViewApiHelper.setTransitionAlpha(view, alpha);
        }
    }
}
