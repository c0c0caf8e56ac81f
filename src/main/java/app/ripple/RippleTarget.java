/*
 * Contract for a ripple shape that the drawable attaches, sizes and asks to draw.
 */
package app.ripple;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface RippleTarget {
   void attach(RippleDrawable drawable);

   void draw(Canvas canvas);

   void setBounds(Rect bounds);
}
