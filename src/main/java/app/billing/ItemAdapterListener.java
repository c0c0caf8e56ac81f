package app.billing;

/** Marks the adapter that a SubscriptionPresenter serves. */
public interface ItemAdapterListener {
}
