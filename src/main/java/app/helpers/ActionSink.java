/*
 * Queues billing work until the client connects: post runs a task at once when the client is
 * connected and ready, and otherwise queues it and starts a single connection, whose setup
 * callback runs the queue. Purchase queries chain the in-app and subscription results into
 * deliver, which filters, acknowledges and stores the owned list before handing it to the listener
 * on the UI thread; failures go through report. The destroyed flag set by destroy stops queued
 * work and the listener calls made through deliver and report, so destroy is the last call.
 */
package app.helpers;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import products.ItemContext;

/**
 * A screen's Play Billing connection. Work is posted as Runnables and runs once the client is
 * connected; a failed connection drops the queued work and reports the error to the listener.
 * Only purchases in the PURCHASED state reach the listener, always as the full list of owned
 * products (the listener revokes whatever the list lacks), and unacknowledged ones are
 * acknowledged. With no store to reach, the connection fails and nothing is reported as owned.
 */
public class ActionSink extends ItemContext implements PurchasesUpdatedListener, BillingClientStateListener {

    /** The app's billing key as the screen assembled it; it is held, not read. */
    public static final class PurchaseHeader {
        public final String key;

        public PurchaseHeader(String key) {
            this.key = key;
        }
    }

    /**
     * deliver and report call onPurchasesUpdated and onPurchaseError on the UI thread;
     * onPurchaseFlowReset follows a cancelled purchase flow.
     */
    public interface PurchaseListener {
        void onPurchaseError(int resultCode, String message);

        void onPurchaseFlowReset();

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    /** Receives the details of the products asked for; empty when the query failed. */
    public interface ProductsCallback {
        void onProducts(List<ProductDetails> products);
    }

    public final PurchaseHeader header;
    public final PurchaseListener listener;
    public final BillingClient billingClient;
    /** The owned purchases last reported; a plan change looks up the replaced plan's token here. */
    public List<Purchase> purchases = new ArrayList<>();
    /**
     * Tasks waiting for a connection; only onBillingSetupFinished runs them, and destroy empties
     * the list.
     */
    private final List<Runnable> pending = new ArrayList<>();
    private boolean connected;
    /**
     * connecting keeps a second post from starting another connection while one is in progress;
     * connected is cleared on disconnect so the next post reconnects.
     */
    private boolean connecting;
    private boolean destroyed;

    /** Connects and asks for the owned purchases, so the stored entitlement is refreshed. */
    public ActionSink(Activity activity, PurchaseHeader header, PurchaseListener listener) {
        super(activity);
        this.header = header;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // This is the first post, so it starts the connection, and the query runs once setup
        // succeeds.
        queryPurchases();
    }

    /**
     * When connected, the task runs on the caller's thread; otherwise queued tasks run in posting
     * order from the setup callback.
     */
    public void post(Runnable task) {
        if (destroyed) return;
        if (connected && billingClient.isReady()) {
            task.run();
            return;
        }
        pending.add(task);
        if (!connecting) {
            connecting = true;
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        connecting = false;
        // The queue is copied and cleared before the checks, so after a failed setup or a destroy
        // the queued tasks are dropped rather than kept for a later attempt; a later post starts a
        // fresh connection.
        List<Runnable> tasks = new ArrayList<>(pending);
        pending.clear();
        if (destroyed) return;
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            report(result);
            return;
        }
        // Set before the tasks run so that a task which posts more work has it run at once instead
        // of queuing it behind a connection that has already finished.
        connected = true;
        for (Runnable task : tasks) task.run();
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only the flags are reset; the next post starts a new connection.
        connected = false;
        connecting = false;
    }

    /** Asks for the owned one-time products and subscriptions and reports them as one list. */
    public void queryPurchases() {
        // The subscription query starts only after the in-app one succeeds, and an error in either
        // is reported with nothing delivered, so the listener never gets a partial owned list.
        post(() -> billingClient.queryPurchasesAsync(purchasesOf(BillingClient.ProductType.INAPP), (inAppResult, inApp) -> {
            if (inAppResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                report(inAppResult);
                return;
            }
            billingClient.queryPurchasesAsync(purchasesOf(BillingClient.ProductType.SUBS), (subsResult, subs) -> {
                if (subsResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    report(subsResult);
                    return;
                }
                List<Purchase> all = new ArrayList<>(inApp);
                all.addAll(subs);
                deliver(all);
            });
        }));
    }

    private static QueryPurchasesParams purchasesOf(String productType) {
        return QueryPurchasesParams.newBuilder().setProductType(productType).build();
    }

    /**
     * Example: A purchased and acknowledged, B pending, C purchased and unacknowledged gives owned
     * [A, C]; C is acknowledged with the result ignored, and B is left out.
     */
    private void deliver(List<Purchase> all) {
        final List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : all) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            owned.add(purchase);
            if (!purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> { });
            }
        }
        // purchases is replaced before the listener hears of the list, so a later
        // changeSubscription looks up tokens in the new list.
        purchases = owned;
        // destroyed is checked when the Runnable runs, not when it is posted, so a destroy in
        // between skips the listener.
        activity.runOnUiThread(() -> {
            if (!destroyed) listener.onPurchasesUpdated(owned);
        });
    }

    private void report(final BillingResult result) {
        activity.runOnUiThread(() -> {
            if (!destroyed) listener.onPurchaseError(result.getResponseCode(), result.getDebugMessage());
        });
    }

    /** A finished purchase flow: the owned list is asked for again, since the flow names only its own product. */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> updated) {
        int code = result.getResponseCode();
        // ITEM_ALREADY_OWNED also refreshes the owned list, so a product the listener lacks is
        // recorded again.
        if (code == BillingClient.BillingResponseCode.OK || code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            queryPurchases();
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            listener.onPurchaseFlowReset();
        } else {
            report(result);
        }
    }

    /**
     * Calls the client directly instead of through post, so callers run it from posted work such
     * as ProductDetailsTask or changeSubscription. An empty id list answers at once on the
     * caller's thread; a failed query or null details gives an empty list on the UI thread.
     */
    public void queryProductDetails(List<String> productIds, String productType, final ProductsCallback callback) {
        if (productIds.isEmpty()) {
            callback.onProducts(new ArrayList<>());
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(productType).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), (result, details) -> {
            final List<ProductDetails> found = new ArrayList<>();
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null) {
                found.addAll(details.getProductDetailsList());
            }
            activity.runOnUiThread(() -> callback.onProducts(found));
        });
    }

    /** Opens the Play purchase sheet; a non-null oldPurchaseToken makes it a plan change. */
    public void launchPurchase(ProductDetails details, String oldPurchaseToken, int replacementMode) {
        BillingFlowParams.ProductDetailsParams.Builder product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
        // Only the first subscription offer is used; one-time products have no offers and get no
        // offer token.
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers != null && !offers.isEmpty()) {
            product.setOfferToken(offers.get(0).getOfferToken());
        }
        BillingFlowParams.Builder flow = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(product.build()));
        if (oldPurchaseToken != null) {
            flow.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(oldPurchaseToken).setSubscriptionReplacementMode(replacementMode).build());
        }
        // An OK result only means the sheet opened; the purchase outcome arrives later in
        // onPurchasesUpdated.
        BillingResult result = billingClient.launchBillingFlow(activity, flow.build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            report(result);
        }
    }

    @Override
    public void changeSubscription(final int replacementMode, final String newProductId, final String oldProductId) {
        post(() -> {
            String oldToken = null;
            // The loop doesn't stop at a match, so when several owned purchases contain
            // oldProductId the last one's token is used. Only deliver fills this list, and its
            // query result arrives asynchronously, so a plan change posted before it arrives ends
            // in ITEM_NOT_OWNED.
            for (Purchase purchase : purchases) {
                if (purchase.getProducts().contains(oldProductId)) oldToken = purchase.getPurchaseToken();
            }
            if (oldToken == null) {
                // The missing product id goes out as the message text.
                listener.onPurchaseError(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, oldProductId);
                return;
            }
            final String token = oldToken;
            // Example: a change from old to new finds old's token, asks for new's SUBS details and
            // launches the flow with that token and replacementMode.
            queryProductDetails(Collections.singletonList(newProductId), BillingClient.ProductType.SUBS, products -> {
                if (products.isEmpty()) {
                    listener.onPurchaseError(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, newProductId);
                } else {
                    launchPurchase(products.get(0), token, replacementMode);
                }
            });
        });
    }

    public void destroy() {
        // Set first so that UI Runnables already posted by deliver or report skip the listener.
        destroyed = true;
        pending.clear();
        billingClient.endConnection();
    }
}
