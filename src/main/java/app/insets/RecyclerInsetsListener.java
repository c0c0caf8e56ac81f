package app.insets;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.chime.ui3.ChimeListFragment;

/**
 * Keeps the last rows of a category's chime list clear of the system bars: the list's bottom
 * padding becomes the bars' bottom inset. The insets pass on unchanged.
 */
public final class RecyclerInsetsListener implements OnApplyWindowInsetsListener {

    public final ChimeListFragment fragment;

    public RecyclerInsetsListener(ChimeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        View list = fragment.recyclerView != null ? fragment.recyclerView : view;
        list.setPadding(list.getPaddingLeft(), list.getPaddingTop(), list.getPaddingRight(),
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
        return insets;
    }
}
