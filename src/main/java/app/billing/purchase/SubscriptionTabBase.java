package app.billing.purchase;

import app.billing.SubscriptionBinder;
import products.ItemContext;
import subs.SubsHelper;

public abstract class SubscriptionTabBase extends SubscriptionBinder {

    public SubscriptionTabBase(ItemContext contextWrapper) {
        super(contextWrapper);
    }

    @Override
    public final SubsHelper createHelper() {
        return new SubsHelper(contextWrapper.activity);
    }

}
