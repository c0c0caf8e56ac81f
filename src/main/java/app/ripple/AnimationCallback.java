/*
 * Drives a ripple animation one frame per handler message. Each message grows the radius in
 * proportion to the elapsed time. While the ripple is unfinished and the drawable is active,
 * another message is queued 16 ms later, with arg1 counting frames.
 */
package app.ripple;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

public final class AnimationCallback implements Handler.Callback {
   private final RippleButtonDrawable drawable;

   public AnimationCallback(RippleButtonDrawable drawable) {
      this.drawable = drawable;
   }

   @Override
   public final boolean handleMessage(Message message) {
      long now = AnimationUtils.currentAnimationTimeMillis();
      RippleButtonDrawable target = this.drawable;
      Handler handler = target.handler;
      // lastFrameTime is updated on every frame, so the next step measures only the gap since this
      // one.
      long elapsed = now - target.lastFrameTime;
      target.lastFrameTime = now;
      int frame = message.arg1;
      RippleBase ripple = (RippleBase)target.ripple;
      Paint paint = ripple.paint;
      // While fading out, alpha rises by 50 per frame up to 255, and a zero radius keeps the paint
      // fully transparent.
      if(ripple.fadeOut) {
         if(ripple.radius == 0.0F) {
            paint.setAlpha(0);
         } else if(paint.getAlpha() < 255) {
            paint.setAlpha(Math.min(255, paint.getAlpha() + 50));
         }
      }

      // Elapsed time is scaled to 16 ms frames and clamped to the range 1 to 2, so a late frame
      // grows at most double and an early one still grows a full step; 40 ms gives 2 and 8 ms
      // gives 1.
      float step = Math.max(Math.min((float)elapsed / 16.0F, 2.0F), 1.0F);
      float speed = ripple.pressedAtTouch?ripple.fadeSpeed:ripple.growSpeed;
      ripple.radius += speed * step;
      if(ripple.isFinished()) {
         paint.setAlpha(255);
         ripple.animating = false;
      } else {
         ripple.animating = true;
      }

      // A ripple whose finger has lifted is cleared once it finishes growing.
      if(!ripple.animating && ripple.pressedAtTouch) {
         ripple.resetState();
      }

      boolean animating = ripple.animating;
      target.invalidateSelf();
      if(animating && target.isActive()) {
         Message next = handler.obtainMessage(0);
         next.arg1 = frame + 1;
         handler.sendMessageDelayed(next, 16L);
      }

      return true;
   }
}
