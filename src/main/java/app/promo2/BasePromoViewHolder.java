/*
 * Common promo view-holder base that just hands its row view to RecyclerView.ViewHolder.
 */
package app.promo2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BasePromoViewHolder extends RecyclerView.ViewHolder {
    public BasePromoViewHolder(View inflate) { super(inflate); }
}
