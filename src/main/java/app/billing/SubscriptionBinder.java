/*
 * Binds a product item to a subscription row's view holder by filling the price line, the name and
 * period, a free-trial legend and a trial-discount card, and by choosing the labels of the action
 * and cancel buttons. Subclasses supply the helper. getHelper creates that helper on first use,
 * and most button and period strings are looked up through its context. isManaged switches the row
 * into a reduced mode: it hides the info, description, old-price and card views, shows the cancel
 * button for subscriptions and disables the action button. openDetails hands a product's id and
 * type to the wrapped context as a task.
 */
package app.billing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabedex.view.DoubleInlineTextView;

import app.helpers.ActionSink;
import app.helpers.ObjectUtils;
import app.helpers.ProductDetailsTask;

import iap.IapStrings;

import res.StringIds;

import subscription.SubsHelper;

import products.ItemContext;

public abstract class SubscriptionBinder {
    public final ItemContext contextWrapper;
    /**
     * Read through getHelper, which fills this field on first use; a value assigned here directly
     * is returned as is.
     */
    @Deprecated
    public SubsHelper helper;

    /**
     * Called by getHelper only while the helper field is null.
     */
    public abstract SubsHelper createHelper();

    public abstract String getFormatString();

    public abstract boolean matchesSku(String str);

    public SubscriptionBinder(ItemContext itemContext) {
        this.contextWrapper = itemContext;
    }

    public boolean isManaged() {
        return false;
    }

    /**
     * Creates the helper lazily on the first call and reuses it after that; if createHelper
     * returns null, the next call tries again.
     */
    public final SubsHelper getHelper() {
        SubsHelper subsHelper = this.helper;
        if (subsHelper == null) {
            this.helper = createHelper();
        }
        return this.helper;
    }

    public void bindView(final ProductItem productItem, final SubscriptionViewHolder subscriptionViewHolder) {
        String subscriptionSku;
        // Descriptions prefixed with "cx:" are shown without the prefix.
        if (productItem.description.startsWith("cx:")) {
            TextView textView = subscriptionViewHolder.priceView;
            textView.setText(productItem.description.substring(3));
            // The view is hidden when nothing, or only whitespace, follows the prefix: "cx:  "
            // trims to empty and is hidden.
            if (TextUtils.isEmpty(productItem.description.substring(3))) {
                textView.setVisibility(8);
            } else if (TextUtils.isEmpty(productItem.description.substring(3).trim())) {
                textView.setVisibility(8);
            } else {
                textView.setVisibility(0);
            }
        } else {
            TextView textView2 = subscriptionViewHolder.priceView;
            textView2.setText(productItem.description);
            // No trimming here: an empty or one-character description hides the view, so "$" is
            // hidden while "$5" is shown.
            if (TextUtils.isEmpty(productItem.description) || productItem.description.length() == 1) {
                textView2.setVisibility(8);
            } else {
                textView2.setVisibility(0);
            }
        }
        // Managed rows hide every detail view (GONE is 8, VISIBLE is 0) and skip the trial logic
        // entirely.
        if (isManaged()) {
            subscriptionViewHolder.infoView.setVisibility(8);
            subscriptionViewHolder.descriptionView.setVisibility(8);
            subscriptionViewHolder.oldPriceView.setVisibility(8);
            subscriptionViewHolder.cardView.setVisibility(8);
        } else {
            DoubleInlineTextView doubleInlineTextView = subscriptionViewHolder.infoView;
            View view = subscriptionViewHolder.cardView;
            TextView textView3 = subscriptionViewHolder.oldPriceView;
            TextView textView4 = subscriptionViewHolder.descriptionView;
            doubleInlineTextView.setVisibility(0);
            // Stays empty unless a recognised trial period below replaces it; an empty legend
            // later hides the description view.
            String trialLegend = "";
            if (!productItem.isSubscription()) {
                String str = productItem.name;
                doubleInlineTextView.firstTextView.setText(str);
                doubleInlineTextView.secondTextView.setText("");
            } else {
                String periodLabel = getPeriodLabel(productItem);
                doubleInlineTextView.firstTextView.setText(productItem.name);
                doubleInlineTextView.secondTextView.setText(periodLabel);
            }
            // freeTrialPeriod holds an ISO 8601 duration code compared case-insensitively; a code
            // not listed below leaves the legend empty.
            if (productItem.isSubscription() && !TextUtils.isEmpty(productItem.freeTrialPeriod)) {
                ItemContext itemContext = this.contextWrapper;
                if ("P5D".equalsIgnoreCase(productItem.freeTrialPeriod)) {
                    // Spaces in the duration text become non-breaking spaces so the duration stays
                    // on one line after the cx_iap_freeTrial string.
                    trialLegend = itemContext.context.getString(IapStrings.cx_iap_freeTrial) + " " + itemContext.context.getString(IapStrings.cx_iap_p5d).replace(" ", "\u00a0");
                } else if ("P1M".equalsIgnoreCase(productItem.freeTrialPeriod)) {
                    itemContext.context.getString(IapStrings.cx_iap_freeTrial);
                    SubsHelper helper = getHelper();
                    helper.getClass();
                    throw null;
                } else if ("P3M".equalsIgnoreCase(productItem.freeTrialPeriod)) {
                    trialLegend = itemContext.context.getString(IapStrings.cx_iap_freeTrial) + " " + ObjectUtils.getAppHelperString(StringIds.qc_wmk_k3e, (Context) getHelper().context).replace(" ", "\u00a0");
                } else if ("P6M".equalsIgnoreCase(productItem.freeTrialPeriod)) {
                    trialLegend = itemContext.context.getString(IapStrings.cx_iap_freeTrial) + " " + ObjectUtils.getAppHelperString(StringIds.qc_wmk_k6e, (Context) getHelper().context).replace(" ", "\u00a0");
                } else if ("P1Y".equalsIgnoreCase(productItem.freeTrialPeriod)) {
                    trialLegend = itemContext.context.getString(IapStrings.cx_iap_freeTrial) + " " + ObjectUtils.getAppHelperString(StringIds.qc_wmk_k1q, (Context) getHelper().context).replace(" ", "\u00a0");
                }
            }
            if (TextUtils.isEmpty(trialLegend)) {
                textView4.setVisibility(8);
            } else {
                textView4.setVisibility(0);
                textView4.setText(trialLegend);
            }
            // A new TrialManager is built on each bind. When its trial is active, the old-price
            // view shows the string stored in its prefs under getDescriptionKey, falling back to
            // the product name, and the card and badge show the discount text.
            TrialManager trialManager = new TrialManager(productItem, this.contextWrapper.context);
            if (trialManager.isTrialActive()) {
                textView3.setVisibility(0);
                textView3.setText(trialManager.prefs.getString(trialManager.getDescriptionKey(), productItem.name));
                view.setVisibility(0);
                subscriptionViewHolder.badgeView.setText(trialManager.getDiscountText());
            } else {
                textView3.setVisibility(8);
                view.setVisibility(8);
            }
        }
        Button button = subscriptionViewHolder.actionButton;
        Button button2 = subscriptionViewHolder.cancelButton;
        // Re-enabled on every bind because the managed case at the end disables it and the same
        // holder can be bound again.
        button.setEnabled(true);
        // The action label comes from one of four string ids, chosen by subscription versus
        // one-time item and by managed versus not.
        if (productItem.isSubscription()) {
            if (isManaged()) {
                SubsHelper helper2 = getHelper();
                subscriptionSku = ObjectUtils.getAppHelperString(StringIds.qc_wmk_netpqrjbrr, (Context) helper2.context);
            } else {
                SubsHelper helper3 = getHelper();
                subscriptionSku = ObjectUtils.getAppHelperString(StringIds.qc_wmk_netpqrjbr, (Context) helper3.context);
            }
            SubsHelper helper4 = getHelper();
            button2.setText(ObjectUtils.getAppHelperString(StringIds.qc_wmk_xkfzslSuoghgwboxjx, (Context) helper4.context));
            // The cancel button appears only for managed subscriptions; for one-time items it is
            // always hidden.
            button2.setVisibility(isManaged() ? 0 : 8);
            // The click opens the store's subscription-management page for this product id and the
            // app's package name with an ACTION_VIEW intent, started from the cancel button's
            // context.
            button2.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View v) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + productItem.productId + "&package="
                            + SubscriptionBinder.this.contextWrapper.context.getPackageName()));
                    subscriptionViewHolder.cancelButton.getContext().startActivity(intent);
                }
            });
        } else {
            if (isManaged()) {
                SubsHelper helper5 = getHelper();
                subscriptionSku = ObjectUtils.getAppHelperString(StringIds.qc_wmk_jgf, (Context) helper5.context);
            } else {
                SubsHelper helper6 = getHelper();
                subscriptionSku = ObjectUtils.getAppHelperString(StringIds.qc_wmk_weq, (Context) helper6.context);
            }
            button2.setVisibility(8);
        }
        button.setText(subscriptionSku);
        // Disabled last, after its label is set, so managed rows show the label but cannot be
        // tapped.
        if (isManaged()) {
            button.setEnabled(false);
        }
    }

    /**
     * contextWrapper must also implement ActionSink; otherwise this cast throws
     * ClassCastException.
     */
    public void openDetails(ProductItem productItem) {
        String productId = productItem.productId;
        String productType = productItem.productType;
        ActionSink actionSink = (ActionSink) this.contextWrapper;
        actionSink.post(new ProductDetailsTask(actionSink, productId, productType));
    }

    /**
     * Returns "/" followed by a localized duration, with its spaces made non-breaking, for the
     * P3M, P6M and P1Y codes, matched case-insensitively. Any other code, or a one-time item,
     * gives an empty string, so the second info text is left blank.
     */
    public final String getPeriodLabel(ProductItem productItem) {
        if (productItem.isSubscription()) {
            if ("P1M".equalsIgnoreCase(productItem.subscriptionPeriod)) {
                SubsHelper helper = getHelper();
                helper.getClass();
                throw null;
            } else if ("P3M".equalsIgnoreCase(productItem.subscriptionPeriod)) {
                SubsHelper helper2 = getHelper();
                return "/" + ObjectUtils.getAppHelperString(StringIds.qc_wmk_k3e, (Context) helper2.context).replace(" ", "\u00a0");
            } else if ("P6M".equalsIgnoreCase(productItem.subscriptionPeriod)) {
                SubsHelper helper3 = getHelper();
                return "/" + ObjectUtils.getAppHelperString(StringIds.qc_wmk_k6e, (Context) helper3.context).replace(" ", "\u00a0");
            } else if ("P1Y".equalsIgnoreCase(productItem.subscriptionPeriod)) {
                SubsHelper helper4 = getHelper();
                return "/" + ObjectUtils.getAppHelperString(StringIds.qc_wmk_k1q, (Context) helper4.context).replace(" ", "\u00a0");
            }
            return "";
        }
        return "";
    }
}
