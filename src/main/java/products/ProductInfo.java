package products;

/** One store product as the purchase cards read it. Periods are ISO 8601 durations such as P3M. */
public interface ProductInfo {
    String getSku();

    String getTitle();

    String getName();

    String getDescription();

    long getPriceMicros();

    String getCurrencyCode();

    String getFormattedPrice();

    String getSubscriptionPeriod();

    String getFreeTrialPeriod();
}
