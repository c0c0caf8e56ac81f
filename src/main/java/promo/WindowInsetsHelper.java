package promo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The promo list registers this as its insets listener. (The shrunk class also carried merged
 * library glue, sumOfSizes, apply and create, which nothing called; it moved to
 * WindowInsetsHelperInternals, which stays out.)
 */
public final class WindowInsetsHelper implements OnApplyWindowInsetsListener {

    /**
     * Pads the view by the bottom navigation-bar inset and consumes the insets.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat state) {
        // Left, top and right padding are set to 0, replacing any padding from the layout.
        view.setPadding(0, 0, 0, state.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
        // Consuming the insets stops them from reaching the list's children.
        return WindowInsetsCompat.CONSUMED;
    }
}
