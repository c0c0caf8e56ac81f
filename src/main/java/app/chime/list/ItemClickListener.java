/*
 * Forwards a row tap to the holder's current callback, read at click time so a rebind swaps it,
 * passing the holder's stable item id.
 */
package app.chime.list;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final ChimeViewHolder holder;

    public ItemClickListener(ChimeViewHolder chimeviewholder) {
        holder = chimeviewholder;
    }

    @Override
    public final void onClick(View view) {
        if (holder.listener != null) {
            int pos = holder.getAdapterPosition();
            holder.listener.onItemClick(holder.getItemId());
        }
    }
}
