/*
 * Animates a picker's horizontal scroll offset through messages that ScrollAnimator's handler
 * sends back every 16 ms. onTick eases the offset back toward zero and reports a stop, onFling
 * moves it along a decaying cosine curve and then hands over to ticking, and onSnapTo steps it a
 * fifth of an element width at a time until the selected index reaches the target. All three write
 * through applyScrollOffset, which turns one full element width of offset into a single selection
 * move.
 */
package app.picker;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

public final class HorizontalScroller extends ScrollAnimator {

    public HorizontalScroller(Picker picker) {
        super(picker);
    }

    @Override
    public final void onTick() {
        final Picker<?> picker = this.picker;
        final int scrollX = picker.getScrollX();
        final int mOffset = 5;

        if (scrollX > 0) {
            // The step is clamped so the offset never passes zero: scrollX 3 gives max(3 - 5, 0) =
            // 0, and scrollX 12 gives 7.
            applyScrollOffset(scrollX - mOffset >= 0 ? (scrollX - mOffset) : 0);
        } else if (scrollX < 0) {
            applyScrollOffset(scrollX + mOffset <= 0 ? (scrollX + mOffset) : 0);
        }

        // Ticking repeats until the offset is exactly zero, and only then is the picker told that
        // scrolling has stopped.
        if (Math.abs(picker.getScrollX()) != 0) {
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
        // The curve spans half the speed in milliseconds: velocityX 2000 gives 1000 ms, over which
        // cos(t / T * π/2) falls from 1 to 0.
        float timeForVelocity = Math.abs(factor * velocityX);
        float timeFromStart = now - start;
        if (timeFromStart > 0 || timeFromStart < timeForVelocity) {
            float disp = (float) (Math.cos(timeFromStart / timeForVelocity * tetha) * velocityX * factor);
            float delta = (now - last) / 1000f * disp;
            // Worked case: velocityX 2000 at t = 500 gives disp ≈ 0.707 * 1000 ≈ 707 px/s, and a
            // 16 ms frame gives delta ≈ 11.3 px. Once the step is 3 px or less, or the cosine
            // changes sign past T, the fling ends.
            if (Math.abs(delta) > 3 && (disp > 0 && velocityX > 0 || disp < 0 && velocityX < 0)) {
                applyScrollOffset((int) (picker.getScrollX() - delta));
                // The start time is carried forward unchanged so the curve keeps its shape, while
                // lastTime is reset so the next delta covers only the next frame.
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
        // A finished fling leaves a partial offset, which the tick loop eases back to zero.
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

        int offset = picker.getScrollX();
        int maxValue = picker.getAdapter().size();
        int delta = targetValue - original;
        int distance = Math.abs(delta);
        // The direction depends on the gap compared with half the adapter size. With size 10 and
        // index 2, a target of 0 (delta -2) or 9 (delta 7 > 5) steps negative, while a target of 4
        // steps positive.
        if ((delta < 0 && distance < maxValue * 0.5) || (delta > 0 && distance > maxValue * 0.5)) {
            applyScrollOffset((int) (offset + (-picker.getElementWidth()) * 0.2));
        } else {
            applyScrollOffset((int) (offset + picker.getElementWidth() * 0.2));
        }

        // The snap message is reposted until the selected index equals the target.
        scheduleSnapTo(targetValue);
    }

    public final void applyScrollOffset(int dy) {
        final float stepY = picker.getElementWidth();
        // Reaching one element width, for example 50 px when the width is 50, moves the selection
        // by one and resets both the scroll and the touch offsets to zero.
        if (dy >= stepY) {
            picker.getTouchController().offsets.offsetX = 0;
            picker.moveSelection(1);
            dy = 0;
        } else if (dy <= -stepY) {
            picker.getTouchController().offsets.offsetX = 0;
            picker.moveSelection(-1);
            dy = 0;
        }

        // programmaticScroll is true only for the duration of this scrollTo call.
        picker.programmaticScroll = true;
        picker.scrollTo(dy, 0);
        picker.programmaticScroll = false;
        // postInvalidate is used here because it may be called from outside the UI thread.
        picker.postInvalidate();
    }

}
