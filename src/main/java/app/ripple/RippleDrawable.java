/*
 * A drawable and touch listener for a ripple button: it forwards drawing and bounds to a
 * RippleTarget and turns touch events into ripple state. On a press it records the center, resets
 * the radius and starts the frame loop by sending message 0 to its handler, unless frames are
 * already queued. A release inside the bounds marks the ripple released, while a cancel or a
 * release outside clears it at once. The gesture detector sees every event first, and a long press
 * posts a DelayedLongPress. The button, handler, gestures and ripple fields are set from outside
 * and must be present before touches arrive.
 */
package app.ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.drabedex.view.ripple.RippleButton;

import compat.GestureHelper;

import tasks.DelayedInvalidate;
import tasks.DelayedLongPress;
import util.DensityUtil;

public class RippleDrawable extends Drawable implements View.OnTouchListener {
   public static final int STATE_IDLE;
   public Context context;
   public RippleButton button;
   public Handler handler;
   /**
    * Cleared on each press and set by resetState, so resetState posts at most one
    * DelayedInvalidate per press.
    */
   public boolean cancelled;
   public GestureHelper gestures;
   /**
    * Shared with AnimationCallback, which measures each frame's elapsed time from it.
    */
   public long lastFrameTime;
   public Rect bounds;
   public RippleTarget ripple;
   public boolean pressed;

   static {
      STATE_IDLE = 0;
   }

   /**
    * The frame loop and touch handling run only while a button is attached, the drawable has a
    * callback, and pressed is true.
    */
   public final boolean isActive() {
      return this.button != null && this.getCallback() != null && this.pressed;
   }

   @Override
   public final void draw(Canvas canvas) {
      if(this.ripple != null && this.bounds != null) {
         this.ripple.draw(canvas);
      }

   }

   @Override
   public final int getIntrinsicHeight() {
      return DensityUtil.dpToPx(this.context, 36.0F);
   }

   @Override
   public final int getIntrinsicWidth() {
      return DensityUtil.dpToPx(this.context, 36.0F);
   }

   /**
    * Returns 0, the value of PixelFormat.UNKNOWN.
    */
   @Override
   public final int getOpacity() {
      return 0;
   }

   @Override
   public final boolean isStateful() {
      return true;
   }

   /**
    * ripple must be set before bounds are assigned, because it is used here without a check.
    */
   @Override
   public final void onBoundsChange(Rect newBounds) {
      super.onBoundsChange(newBounds);
      this.ripple.setBounds(newBounds);
      this.bounds = newBounds;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      View buttonView = this.button;
      // Returning false when inactive, disabled or not clickable leaves the event to the view
      // itself.
      if(this.isActive() && this.button.isEnabled() && this.button.isClickable()) {
         boolean handled = this.gestures.detector.onTouchEvent(event);
         // Raw action codes: 0 is down, 1 is up and 3 is cancel; any other action just returns the
         // detector's result.
         int action = event.getAction();
         if(action != 0) {
            if(action != 1) {
               if(action != 3) {
                  return handled;
               } else {
                  // A cancel clears the ripple immediately, without posting the delayed invalidate
                  // that resetState would.
                  RippleBase target = (RippleBase)this.ripple;
                  if(target.host != null) {
                     target.paint.setAlpha(255);
                     target.radius = 0.0F;
                     target.centerX = -1.0F;
                     target.centerY = -1.0F;
                     target.host.invalidateSelf();
                  }

                  return handled;
               }
            } else {
               // A release inside the bounds marks the ripple released so it grows at fadeSpeed;
               // if no frame loop is running it is reset now, otherwise AnimationCallback resets
               // it once it finishes.
               if(this.bounds != null && this.getBounds().contains((int)event.getX(), (int)event.getY())) {
                  RippleTarget current = this.ripple;
                  event.getX();
                  event.getY();
                  RippleBase target = (RippleBase)current;
                  target.pressedAtTouch = true;
                  if(!target.animating) {
                     target.resetState();
                     return true;
                  }
               } else {
                  RippleBase target = (RippleBase)this.ripple;
                  if(target.host != null) {
                     target.paint.setAlpha(255);
                     target.radius = 0.0F;
                     target.centerX = -1.0F;
                     target.centerY = -1.0F;
                     target.host.invalidateSelf();
                     return true;
                  }
               }

               return true;
            }
         } else {
            // A new press clears cancelled so resetState can post its invalidate again.
            this.cancelled = false;
            if(this.bounds != null) {
               if(buttonView.isEnabled()) {
                  RippleTarget current = this.ripple;
                  float x = event.getX();
                  float y = event.getY();
                  RippleBase target = (RippleBase)current;
                  target.animating = true;
                  target.pressedAtTouch = false;
                  target.radius = 0.0F;
                  // When centerAtTouch is false, the ripple starts at the area's center instead of
                  // under the finger.
                  if(target.centerAtTouch) {
                     target.centerX = x;
                     target.centerY = y;
                  } else {
                     target.centerX = (float)target.area.centerX();
                     target.centerY = (float)target.area.centerY();
                  }

                  Handler animationHandler = this.handler;
                  // Only one frame loop runs at a time: if a frame message is already queued, the
                  // new press reuses that loop and only requests a redraw.
                  if(!animationHandler.hasMessages(0)) {
                     this.lastFrameTime = AnimationUtils.currentAnimationTimeMillis();
                     Message message = animationHandler.obtainMessage(0);
                     message.arg1 = 0;
                     animationHandler.sendMessage(message);
                     return true;
                  }

                  if(this.button != null) {
                     this.button.post(new DelayedInvalidate(this, 1));
                     return true;
                  }
               }
            } else if(buttonView != null) {
               buttonView.post(new DelayedInvalidate(this, 1));
               return true;
            }

            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   public final void setAlpha(int alpha) {
   }

   @Override
   public final void setColorFilter(ColorFilter filter) {
   }

   /**
    * Only long presses are acted on; every other callback returns false or does nothing, so the
    * detector reports those gestures as unhandled.
    */
   public final class GestureListener implements GestureDetector.OnGestureListener {
      public final RippleButtonDrawable drawable;

      public GestureListener(RippleButtonDrawable drawable) {
         this.drawable = drawable;
      }

      @Override
      public final boolean onDown(MotionEvent event) {
         return false;
      }

      @Override
      public final boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY) {
         return false;
      }

      @Override
      public final void onLongPress(MotionEvent event) {
         RippleDrawable target = this.drawable;
         View targetButton = target.button;
         if(targetButton == null) {
            return;
         }

         // Posting to the button defers the long-press action to the view's message queue.
         targetButton.post(new DelayedLongPress(target, 1));
      }

      @Override
      public final boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY) {
         return false;
      }

      @Override
      public final void onShowPress(MotionEvent event) {
      }

      @Override
      public final boolean onSingleTapUp(MotionEvent event) {
         return false;
      }
   }
}
