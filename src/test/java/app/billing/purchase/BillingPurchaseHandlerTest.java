/*
 * Checks that BillingPurchaseHandler.onPurchasesUpdated decides DeviceUtils.isPremium from the
 * list it is given. A list holding the product whose id is read from StringIds.gpj_bmd turns
 * premium on, and an empty list turns it off again.
 */
package app.billing.purchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import app.helpers.ObjectUtils;

import com.android.billingclient.api.Purchase;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import res.StringIds;
import utils.DeviceUtils;

/** Entitlement: the purchase list the store reports sets and clears the premium flags. */
@RunWith(RobolectricTestRunner.class)
public class BillingPurchaseHandlerTest {

    /**
     * Builds a Purchase from its JSON form with one product id; the second constructor argument,
     * the signature, is left empty.
     */
    private static Purchase purchaseOf(String productId) throws Exception {
        JSONObject json = new JSONObject().put("orderId", "GPA.0000-0000-0000-00000").put("packageName", "com.drabedex.cymevik")
                .put("productIds", new JSONArray().put(productId)).put("purchaseTime", 0L).put("purchaseState", 0)
                .put("purchaseToken", "token").put("acknowledged", true);
        return new Purchase(json.toString(), "");
    }

    @Test
    public void aReportedPurchaseGrantsPremiumAndAnEmptyReportRevokesIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BillingPurchaseHandler handler = new BillingPurchaseHandler(activity);
        assertFalse(DeviceUtils.isPremium(activity));
        // The product id is resolved at run time, so the test follows whatever id the app's
        // resources define.
        handler.onPurchasesUpdated(Collections.singletonList(purchaseOf(ObjectUtils.getAppHelperString(StringIds.gpj_bmd, activity))));
        assertTrue(DeviceUtils.isPremium(activity));
        handler.onPurchasesUpdated(Collections.<Purchase>emptyList());
        assertFalse(DeviceUtils.isPremium(activity));
    }
}
