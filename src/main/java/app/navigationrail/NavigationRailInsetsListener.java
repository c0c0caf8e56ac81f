/*
 * Adds window insets to a view's padding, deciding side by side and then writing the total back
 * with setPaddingRelative. For each side, a non-null Boolean in i, j or k on the rail decides
 * whether insets apply. A null value falls back to the rail's fitsSystemWindows.
 */
package app.navigationrail;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.internal.y_2;
import com.google.android.material.navigationrail.NavigationRailView;

import j0.b_2;
import r0.a1_2;

public final class NavigationRailInsetsListener implements y_2.b_2 {

    public final NavigationRailView navigationRail;

    public NavigationRailInsetsListener(NavigationRailView navigationRail) {
        this.navigationRail = navigationRail;
    }

    @Override
    @NonNull
    public final a1_2 a(View view, @NonNull a1_2 windowInsets, @NonNull y_2.c_2 initialPadding) {
        a1_2.q_2 windowInsetsCompat = windowInsets.a;

        b_2 systemBarInsets = windowInsetsCompat.h(519);
        b_2 displayCutoutInsets = windowInsetsCompat.h(128);

        boolean shouldApplyPadding;

        if (navigationRail.i != null) {
            shouldApplyPadding = navigationRail.i;
        } else {
            shouldApplyPadding = navigationRail.getFitsSystemWindows();
        }

        if (shouldApplyPadding) {
            initialPadding.b += systemBarInsets.b;
        }

        if (navigationRail.j != null) {
            shouldApplyPadding = navigationRail.j;
        } else {
            shouldApplyPadding = navigationRail.getFitsSystemWindows();
        }

        if (shouldApplyPadding) {
            initialPadding.d += systemBarInsets.d;
        }

        if (navigationRail.k != null) {
            shouldApplyPadding = navigationRail.k;
        } else {
            shouldApplyPadding = navigationRail.getFitsSystemWindows();
        }

        if (shouldApplyPadding) {
            // y_2.f(view) selects which component, c or a, of the two inset values to use. The
            // larger of the two insets is added.
            if (y_2.f(view)) {
                initialPadding.a += Math.max(systemBarInsets.c, displayCutoutInsets.c);
            } else {
                initialPadding.a += Math.max(systemBarInsets.a, displayCutoutInsets.a);
            }
        }

        // The arguments are start, top, end and bottom, so c keeps its incoming value.
        view.setPaddingRelative(
            initialPadding.a,
            initialPadding.b,
            initialPadding.c,
            initialPadding.d
        );

        // The insets are returned as received.
        return windowInsets;
    }
}
