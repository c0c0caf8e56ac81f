/*
 * Looks up a product card's views by id once and strikes through the old-price text. A click on
 * the action button takes the ProductItem at this holder's position from the presenter's adapter
 * list. It then finds the SubscriptionBinder mapped to that item's productId in the presenter's
 * state map and calls openDetails on it.
 */
package app.billing;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.view.DoubleInlineTextView;

import java.util.ArrayList;
import java.util.Map;

import products.ItemAdapter;

import res.ViewIds;

public final class SubscriptionViewHolder extends RecyclerView.ViewHolder{
    public final TextView titleView;
    public final DoubleInlineTextView infoView;
    public final Button actionButton;
    public final TextView priceView;
    public final TextView badgeView;
    public final TextView oldPriceView;
    public final CardView cardView;
    public final Button cancelButton;
    public final TextView descriptionView;
    public final LinearLayout containerLayout;
    public final TextView moreInfoView;

    public interface Callback{}

    public SubscriptionViewHolder(View view, final Callback callback) {
        super(view);
        titleView = (TextView)view.findViewById(ViewIds.osfsdfna);
        infoView = (DoubleInlineTextView)view.findViewById(ViewIds.bpanfimasfn);
        descriptionView = (TextView)view.findViewById(ViewIds.OnwUFOVhRTr);
        oldPriceView = (TextView)view.findViewById(ViewIds.OnwUFOVhR);
        // findViewById returns null for views missing from the inflated layout, so the
        // strike-through and the click listener are applied only when the view exists.
        if(oldPriceView != null)
            oldPriceView.setPaintFlags(oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        badgeView = (TextView)view.findViewById(ViewIds.PtRvmbdkIF);
        cardView = (CardView) view.findViewById(ViewIds.vSKqtzozyf);
        priceView = (TextView)view.findViewById(ViewIds.denesdfnas);
        actionButton = (Button)view.findViewById(ViewIds.state_button);
        cancelButton = (Button)view.findViewById(ViewIds.state_btnCancel);
        containerLayout= view.findViewById(ViewIds.cagknas);

        moreInfoView = (TextView)view.findViewById(ViewIds.moreInfo);

        if(actionButton != null)
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = SubscriptionViewHolder.this.getAdapterPosition();
                // The callback must be a SubscriptionPresenter whose adapter is an ItemAdapter;
                // otherwise these casts throw.
                SubscriptionPresenter presenter = (SubscriptionPresenter)callback;
                ArrayList adapter = ((ItemAdapter) presenter.adapter).items;
                // A null item list yields a null item and the click is ignored; otherwise the map
                // entry for the item's productId is cast to SubscriptionBinder.
                ProductItem items = adapter == null ? null : (ProductItem) adapter.get(adapterPosition);

                if(items != null)
                    ((SubscriptionBinder)(((Map) presenter.itemMapper.state).get(items.productId))).openDetails(items);
            }
        });
    }
}
