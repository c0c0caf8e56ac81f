/*
 * Hides the floating action button when the vertical scroll offset grows and shows it otherwise. A
 * purely horizontal scroll, with equal vertical offsets, therefore also shows it.
 */
package app.chime.ui4;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ScrollFabListener implements NestedScrollView.OnScrollChangeListener {
    public final FloatingActionButton fab;

    public ScrollFabListener(FloatingActionButton fab) {
        this.fab = fab;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if(scrollY > oldScrollY) {
            fab.hide();
        }
        else {
            fab.show();
        }
    }
}
