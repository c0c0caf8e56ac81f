package products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.billing.ProductItem;
import app.billing.SubscriptionBinder;
import app.billing.SubscriptionPresenter;
import app.billing.purchase.BillingPurchaseHandler;
import app.helpers.ActionSink;
import subscription.SubsHelper;

/**
 * The base of the purchase screen: a list of product cards. It opens an ActionSink with the
 * screen's purchase header and passes each purchase report to the screen's handler, which stores
 * the entitlement, before onPurchasesUpdated rebuilds the cards from the store's product details.
 * Each binder of createPurchaseItems gets a card; a plan group of createProductMap is one card
 * under its key, with the group's plans as its options, and the other plans of a group get no
 * card of their own. Without a store nothing is reported and the list stays empty.
 */
public abstract class TtsSettings extends Fragment implements ActionSink.PurchaseListener {
    public SubsHelper subsHelper;
    public ActionSink actionSink;
    public BillingPurchaseHandler purchaseHandler;
    public LinkedHashMap<String, SubscriptionBinder> binders;
    public ItemAdapter adapter;

    public abstract LinkedHashMap<String, String[]> createProductMap();

    public abstract String[] getProductTypes();

    public abstract LinkedHashMap createPurchaseItems(ActionSink actionSink);

    public abstract ActionSink.PurchaseHeader getPurchaseHeader();

    public abstract BillingPurchaseHandler createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        purchaseHandler = createPresenter();
        actionSink = new ActionSink(requireActivity(), getPurchaseHeader(), this);
        binders = createPurchaseItems(actionSink);
        adapter = new ItemAdapter();
        adapter.presenter = new SubscriptionPresenter(adapter, binders);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        actionSink.destroy();
    }

    @Override
    public void onPurchaseError(int resultCode, String message) {
        purchaseHandler.onPurchaseError(resultCode, message);
    }

    @Override
    public void onPurchaseFlowReset() {
        purchaseHandler.onPurchaseFlowReset();
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        purchaseHandler.onPurchasesUpdated(purchases);
        loadProducts();
    }

    /** Asks for the details of every product type's ids, then shows the cards once all have answered. */
    public void loadProducts() {
        final LinkedHashMap<String, String[]> groups = createProductMap();
        final String[] types = getProductTypes();
        final Map<String, ProductDetails> found = new HashMap<>();
        final int[] answered = {0};
        for (final String type : types) {
            final List<String> ids = new ArrayList<>();
            for (String key : adapter.presenter.itemMapper.filterKeysByType(type)) {
                String[] group = groups.get(key);
                if (group == null) ids.add(key);
                else ids.addAll(Arrays.asList(group));
            }
            actionSink.post(() -> actionSink.queryProductDetails(ids, type, products -> {
                for (ProductDetails details : products) found.put(details.getProductId(), details);
                if (++answered[0] == types.length) showProducts(groups, found);
            }));
        }
    }

    public void showProducts(LinkedHashMap<String, String[]> groups, Map<String, ProductDetails> found) {
        if (!isAdded()) return;
        Set<String> members = new HashSet<>();
        for (String[] group : groups.values()) members.addAll(Arrays.asList(group));
        members.removeAll(groups.keySet());
        ArrayList<ProductItem> items = new ArrayList<>();
        for (Map.Entry<String, SubscriptionBinder> entry : binders.entrySet()) {
            ProductDetails details = found.get(entry.getKey());
            if (details == null || members.contains(entry.getKey())) continue;
            String type = entry.getValue().getFormatString();
            String[] group = groups.get(entry.getKey());
            ProductItem item = new ProductItem(infoOf(details), group == null ? 1 : 2, type);
            if (group != null) {
                for (String id : group) {
                    if (found.containsKey(id)) item.items.add(new ProductItem(infoOf(found.get(id)), 2, type));
                }
            }
            items.add(item);
        }
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    private static IapProductInfo infoOf(ProductDetails details) {
        IapProductInfo info = new IapProductInfo();
        info.skuDetails = details;
        return info;
    }
}
