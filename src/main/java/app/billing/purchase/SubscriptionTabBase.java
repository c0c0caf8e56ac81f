package app.billing.purchase;

import app.billing.SubscriptionBinder;
import products.ItemContext;
import subscription.SubsHelper;

public abstract class SubscriptionTabBase extends SubscriptionBinder {

    public SubscriptionTabBase(ItemContext contextWrapper) {
        super(contextWrapper);
    }

    @Override
    public final SubsHelper createHelper() {
        return new SubsHelper(contextWrapper.activity);
    }

    /** A single-product tab owns its product exactly when it is managed. */
    @Override
    public boolean matchesSku(String sku) {
        return isManaged();
    }

}
