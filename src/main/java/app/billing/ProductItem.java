/*
 * Holds one store product's fields copied from a ProductInfo, plus a list position, a type code
 * and a list of child ProductItems. SubscriptionAdapter renders the children as selectable rows.
 */
package app.billing;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import products.ProductInfo;

public final class ProductItem implements Comparable {
    public String productId;
    public String title;
    public String name;
    public String description;
    public long priceMicros;
    public String currencyCode;
    public String subscriptionPeriod;
    public String freeTrialPeriod;
    public int index;
    public String productType;
    public ArrayList<ProductItem> items;

    public ProductItem(ProductInfo product, int index, String productType) {
        this.productId = product.getSku();
        this.title = product.getTitle();
        this.name = product.getName();
        this.description = product.getDescription();
        this.priceMicros = product.getPriceMicros();
        this.currencyCode = product.getCurrencyCode();
        this.subscriptionPeriod = product.getSubscriptionPeriod();
        this.freeTrialPeriod = product.getFreeTrialPeriod();
        this.index = index;
        this.productType = productType;
        // Starts empty; SubscriptionAdapter.bindView builds one radio row per entry.
        items = new ArrayList<>();
    }

    public final boolean isSubscription() {
        // Both the type string "subs" and the code "2" count as a subscription; any other value,
        // including null, does not.
        return "subs".equals(productType) || "2".equals(productType);
    }

    @Override
    public final int compareTo(@NonNull Object o) {
        ProductItem productItem = (ProductItem) o;
        return priceMicros > productItem.priceMicros ? 1 : -1;
    }

    /**
     * Leaves every field at its default, so items stays null until it is assigned.
     */
    public ProductItem() {}
}
