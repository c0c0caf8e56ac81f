/*
 * Static wrappers that each forward to a single framework call. One draws a bitmap at the canvas
 * origin with no paint, and one sets all four edges of a view at once.
 */
package app.graphics.compat;

import android.graphics.Bitmap;
import android.graphics.RecordingCanvas;
import android.view.View;

public final class GraphicsUtils {

    public static void drawBitmapAtOrigin(RecordingCanvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    public static void setViewBounds(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }
}
