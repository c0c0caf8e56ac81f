/*
 * Builds a circular reveal from two animators played together. An ObjectAnimator moves the
 * target's RevealInfo property toward the end circle, and the platform clip reveal grows from the
 * current radius to endRadius.
 */
package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.annotation.NonNull;

/**
 * Animations for circular reveal.
 */
public final class CircularRevealAnimations {

    /**
     * Create a circular reveal Animator targeting the passed {@link CircularReveal}.
     */
    @NonNull
    public static AnimatorSet createRevealAnimator(@NonNull CircularReveal revealTarget, float centerX,
                                                   float centerY, float endRadius) {
        Animator revealAnimator = ObjectAnimator.ofObject(revealTarget,
                CircularReveal.RevealProperty.PROPERTY, CircularReveal.RevealEvaluator.EVALUATOR,
                new CircularReveal.RevealInfo(centerX, centerY, endRadius));

        // The current RevealInfo supplies the start radius, so a missing one is rejected before
        // the clip reveal is built.
        CircularReveal.RevealInfo revealInfo = revealTarget.getRevealInfo();
        if (revealInfo == null) {
            throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
        }

        float startRadius = revealInfo.radius;
        // The target must also be a View, or the cast throws ClassCastException. The centre
        // coordinates are truncated to int, so 10.9 becomes 10.
        Animator reveal = ViewAnimationUtils.createCircularReveal((View) revealTarget,(int) centerX, (int) centerY, startRadius, endRadius);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(revealAnimator, reveal);
        return set;
    }

}
