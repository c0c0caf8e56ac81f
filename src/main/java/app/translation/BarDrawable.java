/*
 * Paints a horizontal bar from the left edge that covers a fraction of the drawable's width and
 * its full height, using the given paint.
 */
package app.translation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class BarDrawable extends Drawable {

    public float fraction;
    public Rect bounds;
    public Paint paint;

    public void draw(Canvas canvas) {
        // The bounds come from onBoundsChange; a fraction of 0.25 on bounds 200 pixels wide fills
        // x from 0 to 50.
        canvas.drawRect(0, 0, bounds.width() * fraction, bounds.height(), paint);
    }

    public void setAlpha(int alpha) {
    }

    public void setColorFilter(ColorFilter filter) {
    }

    public int getOpacity() {
        return 0;
    }

    public void onBoundsChange(Rect bounds) {
        this.bounds = bounds;
    }
}
