/*
 * Buys one product through an ActionSink: run asks for the product's details, reports
 * ITEM_UNAVAILABLE when none come back, and otherwise opens the purchase sheet.
 */
package app.helpers;

import com.android.billingclient.api.BillingClient;

import java.util.Collections;

/** Buys one product: asks for its details, then opens the purchase sheet. Posted to an ActionSink. */
public final class ProductDetailsTask implements Runnable {
    public final ActionSink sink;
    public final String productId;
    public final String productType;

    public ProductDetailsTask(ActionSink sink, String productId, String productType) {
        this.sink = sink;
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    public void run() {
        // queryProductDetails doesn't connect on its own, so this task has to run from
        // ActionSink.post.
        sink.queryProductDetails(Collections.singletonList(productId), productType, products -> {
            if (products.isEmpty()) {
                sink.listener.onPurchaseError(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, productId);
            } else {
                // A null old token makes this a plain purchase, not a plan change, so mode 0 is
                // never used.
                sink.launchPurchase(products.get(0), null, 0);
            }
        });
    }
}
