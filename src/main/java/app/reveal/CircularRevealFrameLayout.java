/*
 * FrameLayout subclass declared as a CircularReveal target. It exposes the reveal cache, reveal
 * info, overlay drawable and scrim colour members through the interface that the reveal animator
 * and its listener use.
 */
package app.reveal;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * FrameLayout implementation of {@link CircularReveal}.
 */
public class CircularRevealFrameLayout extends FrameLayout implements CircularReveal {

    @Override
    public final void buildRevealCache() {
        throw null;
    }

    @Override
    public final void destroyRevealCache() {
        throw null;
    }

    @Override
    public void setRevealInfo(@Nullable RevealInfo revealInfo) {
        throw null;
    }

    @Nullable
    @Override
    public RevealInfo getRevealInfo() {
        throw null;
    }

    @Override
    public void setCircularRevealOverlayDrawable(@Nullable Drawable paramDrawable) {
        throw null;
    }

    @Nullable
    public Drawable getCircularRevealOverlayDrawable() {
        throw null;
    }

    @Override
    public void setCircularRevealScrimColor(int color) {
        throw null;
    }

    @Override
    public int getCircularRevealScrimColor() {
        throw null;
    }

    /**
     * The only constructor is protected, so instances come from subclasses or from code in the
     * same package.
     */
    protected CircularRevealFrameLayout() {
        super(null);
    }
}
