/*
 * Immutable value that holds one sample of a back gesture: progress, touch position, swipe edge
 * and frame time. Equality and hashing are based on these values.
 */
package app.backnav;

public final class BackEventData {
    public final float progress;
    public final int swipeEdge;
    public final float touchX;
    public final float touchY;
    public final long frameTimeMillis;

    public BackEventData() {
        // The default sample has every float and the frame time at zero, and a swipe edge of 2.
        this(0.0F, 0.0F, 0.0F, 2, 0L);
    }

    public BackEventData(float progress, float touchX, float touchY, int swipeEdge, long frameTimeMillis) {
        this.swipeEdge = swipeEdge;
        this.progress = progress;
        this.touchX = touchX;
        this.touchY = touchY;
        this.frameTimeMillis = frameTimeMillis;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || this.getClass() != other.getClass()) {
            return false;
        } else {
            BackEventData that = (BackEventData) other;
            // Fields are checked in order: the three floats first, then the swipe edge, then the
            // frame time.
            if (!(this.touchX == that.touchX && this.touchY == that.touchY && this.progress == that.progress)) {
                return false;
            } else if (this.swipeEdge != that.swipeEdge) {
                return false;
            } else {
                return this.frameTimeMillis == that.frameTimeMillis;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Folds touchX, touchY, progress, swipeEdge and frameTimeMillis in that order with a
        // multiplier of 31, covering the same fields that equals compares.
        int result = Float.hashCode(this.touchX) * 31;
        result = (result + Float.hashCode(this.touchY)) * 31;
        result = (result + Float.hashCode(this.progress)) * 31;
        result = (result + Integer.hashCode(this.swipeEdge)) * 31;
        result = (result + Long.hashCode(this.frameTimeMillis));
        return result;
    }

    @Override
    public final String toString() {
        // Uses the prefix NavigationEvent, not the class name. For example, the default sample
        // prints NavigationEvent(touchX=0.0, touchY=0.0, progress=0.0, swipeEdge=2,
        // frameTimeMillis=0).
        return "NavigationEvent(touchX=" + touchX + ", touchY=" + touchY + ", progress=" + progress + ", swipeEdge=" + swipeEdge + ", frameTimeMillis=" + frameTimeMillis + ")";
    }
}
