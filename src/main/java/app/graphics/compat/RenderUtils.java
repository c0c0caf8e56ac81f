/*
 * Static helpers that share no state: one marks a frame render request to wait until the frame is
 * presented, and one returns the framework's page-up accessibility action.
 */
package app.graphics.compat;

import android.graphics.HardwareRenderer;
import android.view.accessibility.AccessibilityNodeInfo;

public final class RenderUtils {

    public static HardwareRenderer.FrameRenderRequest waitForPresent(HardwareRenderer.FrameRenderRequest request) {
        // setWaitForPresent returns the same request, so callers can keep chaining calls on it.
        return request.setWaitForPresent(true);
    }

    public static AccessibilityNodeInfo.AccessibilityAction getPageUpAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP;
    }
}
