/*
 * Holds the item adapter and a StateHolder built from the given map; the view holder's action
 * click reads both.
 */
package app.billing;

import java.util.LinkedHashMap;

public final class SubscriptionPresenter implements SubscriptionViewHolder.Callback {
    public final ItemAdapterListener adapter;
    public final StateHolder itemMapper;

    public SubscriptionPresenter(ItemAdapterListener adapter, LinkedHashMap map) {
        this.adapter = adapter;
        itemMapper = new StateHolder(map);
    }
}
