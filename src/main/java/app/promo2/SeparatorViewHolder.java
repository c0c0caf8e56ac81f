/*
 * Holds a RecyclerView separator row and looks up its TextView once in the constructor, keeping it
 * in separatorText.
 */
package app.promo2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.ViewIds;

public final class SeparatorViewHolder extends RecyclerView.ViewHolder {
    public final TextView separatorText;

    public SeparatorViewHolder(View inflate) {
        super(inflate);
        separatorText = inflate.findViewById(ViewIds.promo_txtSeparator);
    }
}
