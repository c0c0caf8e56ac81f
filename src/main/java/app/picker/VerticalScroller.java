/*
 * Applies the same animation on the vertical axis: onTick eases scrollY to zero, onFling follows a
 * decaying cosine curve and then hands over to ticking, and onSnapTo nudges the offset a fifth of
 * an element height per 16 ms until the selection matches. applyScrollOffset performs its
 * selection move and scroll while holding this object's monitor.
 */
package app.picker;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

public final class VerticalScroller extends ScrollAnimator {

    public VerticalScroller(Picker picker) {
        super(picker);
    }

    @Override
    public final void onTick() {
        final Picker<?> picker = this.picker;
        final int scrollY = picker.getScrollY();
        final int mOffset = 5;

        if (scrollY > 0) {
            // The step is clamped at zero: scrollY -4 gives min(-4 + 5, 0) = 0, and -20 gives -15.
            applyScrollOffset(scrollY - mOffset >= 0 ? (scrollY - mOffset) : 0);
        } else if (scrollY < 0) {
            applyScrollOffset(scrollY + mOffset <= 0 ? (scrollY + mOffset) : 0);
        }

        // The offset is eased back by 5 px per frame until it is zero, and then the picker is
        // notified that scrolling has stopped.
        if (Math.abs(picker.getScrollY()) != 0) {
            scheduleTick();
        } else {
        	picker.onStopScroller();
        }
    }

    @Override
    public final void onFling(float velocityX, float velocityY, long start, long last) {
        long now = SystemClock.uptimeMillis();
        float factor = 0.5f;
        float tetha = 1.570796f;
        // For example, velocityY -1200 gives a 600 ms span, and the absolute value keeps T
        // positive for either direction.
        float timeForVelocity = Math.abs(factor * velocityY);
        float timeFromStart = now - start;
        if (timeFromStart > 0 || timeFromStart < timeForVelocity) {
            float disp = (float) (Math.cos(timeFromStart / timeForVelocity * tetha) * velocityY * factor);
            float delta = (now - last) / 1000f * disp;
            // Worked case: velocityY -1200 at t = 300 gives disp = cos(π/4) * -600 ≈ -424 px/s,
            // and a 16 ms frame gives delta ≈ -6.8. The fling continues while the step exceeds 3
            // px and disp has the same sign as the velocity.
            if (Math.abs(delta) > 3 && (disp > 0 && velocityY > 0 || disp < 0 && velocityY < 0)) {
                // Subtracting delta makes a negative velocity raise scrollY, for example from 0 to
                // 6 after the truncating cast.
                applyScrollOffset((int) (picker.getScrollY() - delta));
                long newstart = start;
                long newlast = SystemClock.uptimeMillis();
                Message newMsg = handler.obtainMessage(20);
                Bundle data = newMsg.getData();
                data.putFloat("ARG_VELOCITY_X", velocityX);
                data.putFloat("ARG_VELOCITY_Y", velocityY);
                data.putLong("startTime", newstart);
                data.putLong("lastTime", newlast);
                handler.sendMessageDelayed(newMsg, 16);
                return;
            }
        }
        // The leftover offset is handed to the tick loop so it can settle.
        scheduleTick();
    }

    @Override
    public final void onSnapTo(int targetValue) {
        final Picker picker = this.picker;

        final int original = picker.getSelectedIndex();
        if (targetValue == original) {
            scheduleTick();
            return;
        }

        int offset = picker.getScrollY();
        int maxValue = picker.getAdapter().size();
        int delta = targetValue - original;
        int distance = Math.abs(delta);
        // With an adapter size of 20 and index 10, a target of 5 (distance 5 < 10) or 18 (distance
        // 8, positive, not > 10) is chosen as shown.
        if ((delta < 0 && distance < maxValue * 0.5) || (delta > 0 && distance > maxValue * 0.5)) {
            // With an element height of 60, each step adds 12 px in this direction, so five steps
            // are needed to cross one element.
            applyScrollOffset((int) (offset + (-picker.getElementHeight()) * 0.2));
        } else {
            applyScrollOffset((int) (offset + picker.getElementHeight() * 0.2));
        }

        scheduleSnapTo(targetValue);
    }

    public final void applyScrollOffset(int dy) {
        // Moving the selection and scrolling happen together under this object's lock.
        synchronized (this) {
            final float stepY = picker.getElementHeight();
            // Once the offset reaches a full element height, the selection moves by one and the
            // offset restarts from zero instead of being kept as a remainder.
            if (dy >= stepY) {
                picker.getTouchController().offsets.offsetY = 0;
                picker.moveSelection(1);
                dy = 0;
            } else if (dy <= -stepY) {
                picker.getTouchController().offsets.offsetY = 0;
                picker.moveSelection(-1);
                dy = 0;
            }

            // programmaticScroll is set only around this scrollTo call.
            picker.programmaticScroll = true;
            picker.scrollTo(0, dy);
            picker.programmaticScroll = false;
            picker.postInvalidate();
        }
    }

}
