/*
 * Forwards a tap on a category row to the holder's current clickCallback with the row's stable
 * item id.
 */
package app.chime.ui2;

import android.view.View;

import app.chime.list.ItemClickCallback;

public final class ItemClickListener implements View.OnClickListener {
    public final ChimeViewHolder holder;

    public ItemClickListener(ChimeViewHolder chimeViewHolder) {
        this.holder = chimeViewHolder;
    }

    @Override
    public void onClick(View view) {
        ChimeViewHolder chimeViewHolder = this.holder;
        // Read at tap time, so a bind that clears the callback takes effect at once.
        ItemClickCallback itemClickCallback = chimeViewHolder.clickCallback;
        if (itemClickCallback != null) {
            int adapterPosition = chimeViewHolder.getAdapterPosition();
            itemClickCallback.onItemClick(chimeViewHolder.getItemId());
        }
    }
}
