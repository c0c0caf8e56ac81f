/*
 * Static helpers that share no state: one wraps a hardware buffer as a bitmap, and one returns the
 * framework's page-left accessibility action.
 */
package app.graphics.compat;

import android.graphics.Bitmap;
import android.hardware.HardwareBuffer;
import android.view.accessibility.AccessibilityNodeInfo;

public final class HardwareBufferUtils {

    public static Bitmap wrapHardwareBuffer(HardwareBuffer buffer) {
        // A null color space makes the framework treat the wrapped bitmap as sRGB.
        return Bitmap.wrapHardwareBuffer(buffer, null);
    }

    public static AccessibilityNodeInfo.AccessibilityAction getPageLeftAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT;
    }
}
