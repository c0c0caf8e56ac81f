package app.chime.ui3;

import androidx.recyclerview.widget.RecyclerView;

/**
 * When dy > 0, calls hide only if the button is shown. When dy < 0, calls show only if it is not shown.
 * dy == 0 changes nothing.
 */
public final class ScrollToggleFabListener extends RecyclerView.OnScrollListener {
    public final ChimeListFragment fragment;

    public ScrollToggleFabListener(ChimeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        ChimeListFragment host = fragment;
        if (dy > 0) {
            if (host.addButton.isShown())
                host.addButton.hide();
        }
        if (dy < 0) {
            if (!host.addButton.isShown())
                host.addButton.show();
        }
    }
}
