/*
 * Holds the shared state of a ripple: fill and ring paints, center, radius, speeds and fade flags,
 * plus the area and an optional nine-patch background that are set once it is attached to a
 * RippleDrawable. The drawable's touch handling sets the center and flags, and the animation
 * callback grows the radius until isFinished holds. resetState then returns the ripple to its idle
 * values and asks the host to redraw. A center of -1,-1 marks that no ripple is active.
 */
package app.ripple;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import tasks.DelayedInvalidate;

public abstract class RippleBase implements RippleTarget {
   public Rect area;
   public final int backgroundRes;
   public boolean centerAtTouch;
   public float centerX;
   public float centerY;
   public final Context context;
   public boolean fadeIn;
   public boolean fadeOut;
   public float fadeSpeed;
   public float growSpeed;
   public RippleDrawable host;
   public final Paint paint;
   public Rect padding;
   public final Paint ringPaint;
   public boolean colorSet;
   public boolean animating;
   /**
    * True once the finger lifts inside the bounds; it switches growth to fadeSpeed and enables the
    * early finish in isFinished.
    */
   public boolean pressedAtTouch;
   public NinePatchDrawable shadowDrawable;
   public float radius;

   public RippleBase(Context context, int backgroundRes) {
      this.radius = 0.0F;
      this.centerX = -1.0F;
      this.centerY = -1.0F;
      this.fadeOut = false;
      this.growSpeed = 10.0F;
      this.fadeSpeed = 10.0F;
      this.fadeIn = true;
      this.centerAtTouch = true;
      this.animating = false;
      this.context = context;
      this.backgroundRes = backgroundRes;
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
      this.paint.setColor(-15821628);
      this.ringPaint = new Paint();
      this.ringPaint.setAntiAlias(true);
   }

   @Override
   public void attach(RippleDrawable drawable) {
      this.host = drawable;
      this.padding = new Rect();
      // A value of -1 means no background; otherwise the padding is read from the nine-patch.
      if(this.backgroundRes != -1) {
         this.shadowDrawable = (NinePatchDrawable)drawable.context.getResources().getDrawable(this.backgroundRes);
         this.shadowDrawable.setFilterBitmap(true);
         this.shadowDrawable.getPadding(this.padding);
      }

      if(!this.colorSet) {
         // The ring is drawn 30 steps darker per channel than the fill
         int color = this.paint.getColor();
         int green = RippleDrawable.STATE_IDLE;
         green = color >> 8 & 255;
         int blue = color & 255;
         int red = (color >> 16 & 255) - 30;
         green -= 30;
         blue -= 30;
         // Negative channels are clamped so Color.rgb gets valid values; a channel of 20 becomes 0
         // and one of 200 becomes 170.
         int clampedRed = red;
         if(red < 0) {
            clampedRed = 0;
         }

         int clampedGreen = green;
         if(green < 0) {
            clampedGreen = 0;
         }

         int clampedBlue = blue;
         if(blue < 0) {
            clampedBlue = 0;
         }

         this.ringPaint.setColor(Color.rgb(clampedRed, clampedGreen, clampedBlue));
      }

   }

   /**
    * Done when the radius reaches the farther edge distance plus 10 on both axes, or, once
    * released, when it exceeds twice the smaller of the two. Example: a 200x20 area centered at
    * 100,10 gives 110 and 20, so a held ripple ends at radius 110 but a released one ends once it
    * passes 40.
    */
   public boolean isFinished() {
      float horizontal = Math.max(this.centerX, (float)this.area.width() - this.centerX) + 10.0F;
      float vertical = Math.max(this.centerY, (float)this.area.height() - this.centerY) + 10.0F;
      return this.pressedAtTouch && this.radius > Math.min(horizontal, vertical) * 2.0F || this.radius >= horizontal && this.radius >= vertical;
   }

   /**
    * Acts only when attached. cancelled is set before posting, so repeated resets queue at most
    * one DelayedInvalidate until the next press clears the flag in onTouch.
    */
   public final void resetState() {
      if(this.host != null) {
         this.paint.setAlpha(255);
         this.radius = 0.0F;
         this.centerX = -1.0F;
         this.centerY = -1.0F;
         RippleDrawable drawable = this.host;
         drawable.invalidateSelf();
         if(!drawable.cancelled) {
            drawable.cancelled = true;
            if(drawable.button != null) {
               drawable.button.post(new DelayedInvalidate(drawable, 1));
            }
         }
      }

   }
}
