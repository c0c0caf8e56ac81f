/*
 * Records a view's visibility under one key at the start and end of a transition. An animator from
 * 0 to 1 is built only when that visibility changed from GONE (8) to VISIBLE (0).
 */
package app.navigationrail;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import transition.Transition;
import transition.TransitionValues;

public final class NavigationRailLabelTransition extends Transition {
    @Override
    public final void d(@NonNull TransitionValues transitionValues) {
        // Both capture methods store the value under the same key, so createAnimator compares like
        // with like.
        transitionValues.values.put("NavigationRailLabelVisibility", Integer.valueOf(transitionValues.view.getVisibility()));
    }

    @Override
    public final void g(@NonNull TransitionValues transitionValues) {
        transitionValues.values.put("NavigationRailLabelVisibility", Integer.valueOf(transitionValues.view.getVisibility()));
    }

    @Override
    @Nullable
    public final Animator createAnimator(@NonNull ViewGroup viewGroup, @Nullable TransitionValues transitionValues, @Nullable TransitionValues transitionValues2) {
        // No animator is made when either the start or the end values are absent.
        if (transitionValues == null || transitionValues2 == null) {
            return null;
        }
        // The maps are untyped. The null checks below run before the Integer casts, so a missing
        // key ends the method without a cast.
        HashMap map = transitionValues.values;
        HashMap map2 = transitionValues2.values;
        // Only animate when the label goes from GONE to VISIBLE.
        if (map.get("NavigationRailLabelVisibility") == null || map2.get("NavigationRailLabelVisibility") == null || ((Integer) map.get("NavigationRailLabelVisibility")).intValue() != 8 || ((Integer) map2.get("NavigationRailLabelVisibility")).intValue() != 0) {
            return null;
        }
        View view = transitionValues2.view;
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        // The animator drives the end-state view through this update listener.
        ofFloat.addUpdateListener(new com.google.android.material.navigation.b_2(view, 3));
        return ofFloat;
    }
}
