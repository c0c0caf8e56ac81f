package app.chime.ui4;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ScrollFabListener implements NestedScrollView.d_2 {
    public final FloatingActionButton fab;

    public ScrollFabListener(FloatingActionButton fab) {
        this.fab = fab;
    }

    @Override
    public final void a(NestedScrollView nestedScrollView, int scrollY, int oldScrollY) {
        // A growing scrollY (scrolling down) takes the first branch; scrolling up or no change
        // takes the second.
        if(scrollY > oldScrollY) {
            fab.i(null, true);
        }
        else {
            fab.m(null, true);
        }
    }
}
