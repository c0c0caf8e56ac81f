package app.billing.purchase;

import androidx.fragment.app.FragmentActivity;

/** Billing purchase handler that does not
 * manage screen redirects.
 *
 */
public final class NonRedirectingPurchaseHandler extends BillingPurchaseHandler {

    public NonRedirectingPurchaseHandler(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final boolean shouldRedirect() {
        return false;
    }

}
