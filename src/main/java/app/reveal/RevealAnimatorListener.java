/*
 * Ties a CircularReveal target's cache to an animation's lifetime: the cache is built when the
 * animation starts and destroyed when it ends.
 */
package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    public final CircularReveal target;

    public RevealAnimatorListener(CircularReveal target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        target.buildRevealCache();
        // The reveal cache calls are not expected to return normally
        throw null;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        target.destroyRevealCache();
        throw null;
    }
}
