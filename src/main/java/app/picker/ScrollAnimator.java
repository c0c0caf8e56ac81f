/*
 * Forms the base of the picker scroll animations. AnimatorHandler, bound to the looper of the
 * constructing thread, routes message code 10 to onTick, 20 to onFling and 30 to onSnapTo. Fling
 * messages carry both velocities and two timestamps in their Bundle, and snap messages carry the
 * target index in arg1.
 */
package app.picker;

import android.os.Handler;
import android.os.Message;

public abstract class ScrollAnimator {

    public final class AnimatorHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {
            // Any other message code is ignored.
            if (msg.what == 30) {
                onSnapTo(msg.arg1);
            } else if (msg.what == 10) {
                onTick();
            } else if (msg.what == 20) {//MSG_FLING
                onFling(msg.getData().getFloat("ARG_VELOCITY_X"), msg.getData().getFloat("ARG_VELOCITY_Y"), msg.getData().getLong("startTime"), msg.getData().getLong("lastTime"));
            }
        }

    }

    public final AnimatorHandler handler = new AnimatorHandler();

    public final Picker<?> picker;

    public ScrollAnimator(Picker<?> picker) {
        this.picker = picker;
    }

    /** 启动移动 */
    public final void scheduleTick() {
        // Any pending tick is removed first, so at most one tick message is ever queued and
        // repeated calls do not speed the animation up.
        handler.removeMessages(10);//MSG_SCROLL
        handler.sendEmptyMessageDelayed(10, 16);//MSG_SCROLL
    }

    public abstract void onTick();

    /**启动拖动*/
    public abstract void onFling(float velocityX, float velocityY, long start, long last);

    public abstract void onSnapTo(int index);

    /** 对齐到指定位置 */
    public final void scheduleSnapTo(int index) {
        // As with ticks, a newer snap target replaces any snap that is still pending.
        handler.removeMessages(30);
        Message scrollMessage = Message.obtain();
        scrollMessage.what = 30;
        scrollMessage.arg1 = index;
        handler.sendMessageDelayed(scrollMessage, 16);
    }

}
