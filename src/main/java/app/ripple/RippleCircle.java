/*
 * Draws a ripple clipped to a circular shape. The constructor loads a mask bitmap and a shadow
 * bitmap, shares them across instances through static soft references, and sets grow and fade
 * steps of 2 and 4 dp. draw paints the shadow, then in an offscreen layer fills the area, draws
 * the ring-colored circle, and erases everything the mask covers with DST_OUT. isFinished is
 * overridden so the ripple ends only when the circle covers the whole area.
 */
package app.ripple;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.lang.ref.SoftReference;

import app.ui.DrawableRes;
import util.DensityUtil;

public final class RippleCircle extends RippleBase {
   /**
    * Soft references share the bitmaps across instances yet let them be reclaimed under memory
    * pressure, after which the next constructor decodes them again.
    */
   public static SoftReference<Bitmap> maskCache;
   public static SoftReference<Bitmap> shadowCache;
   public final Bitmap mask;
   public final Paint maskPaint;
   public final Bitmap shadow;
   public final Paint shadowPaint;

   public RippleCircle(Context context) {
      super(context, -1);
      this.growSpeed = (float)DensityUtil.dpToPx(context, 2.0F);
      this.fadeSpeed = (float)DensityUtil.dpToPx(context, 4.0F);
      if(maskCache == null || maskCache.get() == null) {
         BitmapFactory.Options options = new BitmapFactory.Options();
         // ALPHA_8 keeps only alpha, which is all the DST_OUT mask uses.
         options.inPreferredConfig = Bitmap.Config.ALPHA_8;
         this.mask = BitmapFactory.decodeResource(context.getResources(), DrawableRes.ripple_circle_mask, options);
         maskCache = new SoftReference(this.mask);
      } else {
         this.mask = (Bitmap)maskCache.get();
      }

      if(shadowCache == null || shadowCache.get() == null) {
         this.shadow = BitmapFactory.decodeResource(context.getResources(), DrawableRes.ripple_circle_shadow);
         shadowCache = new SoftReference(this.shadow);
      } else {
         this.shadow = (Bitmap)shadowCache.get();
      }

      this.shadowPaint = new Paint();
      this.shadowPaint.setFilterBitmap(true);
      this.maskPaint = new Paint();
      this.maskPaint.setFilterBitmap(true);
      this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
   }

   @Override
   public final void setBounds(Rect bounds) {
      this.area = bounds;
   }

   @Override
   public final void draw(Canvas canvas) {
      if(this.shadow != null && this.mask != null) {
         // The shadow is drawn only while fading in and not fading out.
         if(!this.fadeOut && this.fadeIn) {
            canvas.drawBitmap(this.shadow, (Rect)null, this.area, this.shadowPaint);
         }

         // The layer holds the fill and the circle apart, so the mask's DST_OUT erases only them
         // and not what is already on the canvas.
         int saveCount = canvas.saveLayer(0.0F, 0.0F, (float)this.area.width(), (float)this.area.height(), (Paint)null, 31);
         boolean fading = this.fadeOut;
         Paint fillPaint = this.paint;
         // While fading out, the fill is drawn only when the radius is positive.
         if(!fading) {
            canvas.drawRect(0.0F, 0.0F, (float)this.area.width(), (float)this.area.height(), fillPaint);
         } else if(this.radius > 0.0F) {
            canvas.drawRect(0.0F, 0.0F, (float)this.area.width(), (float)this.area.height(), fillPaint);
         }

         float x = this.centerX;
         float y = this.centerY;
         if(x != -1.0F && y != -1.0F) {
            canvas.drawCircle(x, y, this.radius, this.ringPaint);
         }

         canvas.drawBitmap(this.mask, (Rect)null, this.area, this.maskPaint);
         canvas.restoreToCount(saveCount);
      }
   }

   /**
    * Every edge of the area must lie inside the circle's bounding box: with a 100x60 area centered
    * at 50,30, radius 49 leaves the left edge 1 pixel outside, so the ripple finishes at radius
    * 50.
    */
   @Override
   public final boolean isFinished() {
      int width = this.area.width();
      int height = this.area.height();
      float x = this.centerX;
      float currentRadius = this.radius;
      return x - currentRadius <= 0.0F && x + currentRadius >= (float)width && this.centerY - currentRadius <= 0.0F && this.centerY + currentRadius >= (float)height;
   }
}
