/*
 * Drives the premium screen inside AdsHostActivity under Robolectric with no store connection:
 * product details are built from JSON through ProductDetails' private constructor and purchases
 * through Purchase's JSON constructor, then handed to the screen's own entry points. start resets
 * the static start screen and launches the host, screen reads the fragment in the host's main
 * container, and openFromTheMenu reaches the premium screen from the chime list's bottom bar.
 * firstCard feeds products into showProducts and lays the list out so its first card exists. The
 * tests cover the plan tabs, the discount badge, the actions for an owned plan and a purchase that
 * rebuilds the host.
 */
package premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.SubscriptionViewHolder;
import app.chime.screens.TurnOffChimesFragment;
import app.chime.ui4.ChimeListFragment;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.drabedex.cymevik.free.AdsHostActivity;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import res.ViewIds;

import state.AlarmStateStore;
import utils.DeviceUtils;

/**
 * The premium screen (12): its plan tabs, its cards from the product details the test gives (no store
 * answers here), and a purchase the test reports to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreenTest {

    private static AdsHostActivity start() {
        return start(null);
    }

    private static AdsHostActivity start(Intent intent) {
        // Static, so it is reset before every launch rather than carrying over from an earlier
        // test.
        startup.AppVersion.startScreen = 0;
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class, intent).setup().get();
        // Runs posted main-looper work, so a fragment added during setup is in place before screen
        // looks it up.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T> T screen(AdsHostActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
    }

    private static PremiumFragment openFromTheMenu(AdsHostActivity activity) {
        ChimeListFragment list = screen(activity);
        // performIdentifierAction returns true only when an item with that id was found and
        // handled, so the assert also checks the menu entry exists.
        assertTrue(list.bottomAppBar.getMenu().performIdentifierAction(ViewIds.MjciMvxi_tlhtpm_ujiPdj, 0));
        ShadowLooper.idleMainLooper();
        return screen(activity);
    }

    /** Product details as the store would send them; the library keeps their constructor to itself. */
    private static ProductDetails details(String id, String type, long micros, String period) throws Exception {
        // formattedPrice divides micros by one million, e.g. 7_990_000 gives €7.99; the currency
        // and recurrenceMode are the same for every product built here.
        JSONObject price = new JSONObject().put("priceAmountMicros", micros).put("priceCurrencyCode", "EUR")
                .put("formattedPrice", "€" + micros / 1e6).put("billingPeriod", period).put("recurrenceMode", 1);
        JSONObject json = new JSONObject().put("productId", id).put("type", type).put("title", id + " (Chime)").put("name", id);
        // Subscriptions carry their price in one pricing phase of one base-plan offer; any other
        // type carries it as the one-time offer.
        if ("subs".equals(type)) {
            json.put("subscriptionOfferDetails", new JSONArray().put(new JSONObject().put("basePlanId", "base")
                    .put("offerIdToken", "offer-" + id).put("pricingPhases", new JSONArray().put(price))));
        } else {
            json.put("oneTimePurchaseOfferDetails", price);
        }
        // The constructor taking the JSON string is not public, so reflection opens it before use.
        Constructor<ProductDetails> make = ProductDetails.class.getDeclaredConstructor(String.class);
        make.setAccessible(true);
        return make.newInstance(json.toString());
    }

    private static SubscriptionViewHolder firstCard(PremiumFragment screen, ProductDetails... products) {
        Map<String, ProductDetails> found = new HashMap<>();
        for (ProductDetails product : products) found.put(product.getProductId(), product);
        // Products are keyed by id, so passing the same id twice keeps only the last one.
        screen.showProducts(screen.createProductMap(), found);
        RecyclerView list = (RecyclerView) screen.getView();
        list.measure(0, 0);
        // A tall layout lets the list bind its first row, so position 0 has a holder to return.
        list.layout(0, 0, 480, 4000);
        return (SubscriptionViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void theMenuOrTheBpExtraOpensThePremiumScreenWithItsPlanTabsAndNoPurchase() {
        AdsHostActivity activity = start();
        PremiumFragment screen = openFromTheMenu(activity);
        // The in-app promo leads; a normal-size screen gets the double plan group.
        assertEquals(Arrays.asList("qmr_uve_xgArs", "gpj_bmd2_3jcnuhf", "gpj_bmd2_6jcnuhf", "gpj_bmd2_1vsas"),
                new ArrayList<>(screen.binders.keySet()));
        ShadowLooper.idleMainLooper();
        // No product details were delivered, so the adapter has no cards.
        assertEquals(0, screen.adapter.getItemCount());
        assertFalse(DeviceUtils.isPremium(activity));
        // The launcher started with the "bp" extra opens the same screen.
        assertTrue(screen(start(new Intent(activity, AdsHostActivity.class).putExtra("bp", true))) instanceof PremiumFragment);
    }

    @Test
    public void aLowerPriceShowsTheDiscountBadge() throws Exception {
        PremiumFragment screen = openFromTheMenu(start());
        SubscriptionViewHolder card = firstCard(screen, details("qmr_uve_xgArs", "inapp", 10_000_000L, ""));
        assertEquals(View.GONE, card.cardView.getVisibility());

        card = firstCard(screen, details("qmr_uve_xgArs", "inapp", 7_990_000L, ""));
        assertEquals(View.VISIBLE, card.cardView.getVisibility());
        assertEquals("-21%", card.badgeView.getText().toString());
    }

    @Test
    public void withAPlanOfTheGroupOwnedTheCardOffersAChangeAndCancelOpensTheStoresPageForThatPlan() throws Exception {
        AdsHostActivity activity = start();
        PremiumFragment screen = openFromTheMenu(activity);
        // Set before the products are shown, so the cards are built with it in place.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("ay", true).commit();
        SubscriptionViewHolder card = firstCard(screen, details("gpj_bmd2_3jcnuhf", "subs", 3_000_000L, "P3M"),
                details("gpj_bmd2_6jcnuhf", "subs", 5_000_000L, "P6M"), details("gpj_bmd2_1vsas", "subs", 8_000_000L, "P1Y"));
        // The three subscription products end up in a single card.
        assertEquals(1, screen.adapter.getItemCount());
        assertEquals("qc_wmk_xrskueSuoghgwboxjx", card.actionButton.getText().toString());

        card.cancelButton.performClick();
        // Robolectric records the started activity instead of opening it, so its data URL can be
        // compared.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/account/subscriptions?sku=gpj_bmd2_3jcnuhf&package=" + activity.getPackageName(),
                store.getDataString());
    }

    @Test
    public void theProPromptLeadsHereAndAPurchaseReportedHereRebuildsTheHostAndLiftsTheGate() throws Exception {
        AdsHostActivity activity = start();
        // Goes straight to screen 17 through the navigator; its timed button raises the prompt
        // looked up below, whose positive button leads to the premium screen.
        activity.presenter.navigator.showScreen(17);
        ShadowLooper.idleMainLooper();
        TurnOffChimesFragment pause = screen(activity);
        pause.timedButton.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("aa");
        prompt.getDialog().findViewById(app.layouts.IdRes.drabedexDialog_btnPositive).performClick();
        ShadowLooper.idleMainLooper();
        PremiumFragment premium = screen(activity);

        JSONObject json = new JSONObject().put("orderId", "GPA.0000").put("packageName", activity.getPackageName())
                .put("productIds", new JSONArray().put("qmr_uve_xgArs")).put("purchaseTime", 0L).put("purchaseState", 0)
                .put("purchaseToken", "token").put("acknowledged", true);
        // The purchase is reported straight to onPurchasesUpdated with an empty signature, as a
        // billing client update would arrive.
        premium.onPurchasesUpdated(Collections.singletonList(new Purchase(json.toString(), "")));
        ShadowLooper.idleMainLooper();
        assertTrue(DeviceUtils.isPremium(activity));
        // The host was told of the purchase and is built again.
        assertTrue(activity.isDestroyed());

        // A new host is launched; with premium now recorded, the same tap raises no prompt and
        // turns the chime pause on.
        activity = start();
        activity.presenter.navigator.showScreen(17);
        ShadowLooper.idleMainLooper();
        ((TurnOffChimesFragment) screen(activity)).timedButton.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("aa"));
        assertTrue(AlarmStateStore.isActive(activity));
    }
}
