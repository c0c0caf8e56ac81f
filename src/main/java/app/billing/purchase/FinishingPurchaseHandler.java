package app.billing.purchase;

import android.app.Activity;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;

import app.helpers.ObjectUtils;
import res.StringIds;

import java.util.List;

/** Billing purchase handler that, after the
 * purchase flags are updated, finishes the
 * activity with a result when a stored flag is set.
 */
public final class FinishingPurchaseHandler extends BillingPurchaseHandler {

    public FinishingPurchaseHandler(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final void onPurchasesUpdated(List<Purchase> purchases) {
        super.onPurchasesUpdated(purchases);
        final Activity current = activity;
        if (PreferenceManager.getDefaultSharedPreferences(current).getBoolean(ObjectUtils.getAppHelperString(StringIds.qmr_wzn_xgArs, current), false)) {
            current.setResult(1);
            current.finish();
        }
    }

}
