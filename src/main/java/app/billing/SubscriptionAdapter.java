/*
 * Renders a product card whose child products become rows of a radio group, and tracks which child
 * is selected. bindView rebuilds the rows and labels each from its type and from whether
 * matchesSku accepts it. It then checks an initial row and sets up the action and cancel buttons.
 * The shared checkedListener keeps the checked row in step with selectedItem, which openDetails
 * reads to post a details task. bindView must run before any row is toggled, because it fills
 * radioButtons, items and selectedItem for the listener.
 */
package app.billing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.radiobutton.MaterialRadioButton;

import app.layouts.IdRes;
import app.ui.LayoutRes;
import app.ui.ToggleClickListener;
import app.ui.ToggleRow;
import app.ui.TripleTextRow;
import app.ui.theme.ThemeAttributes;

import java.util.ArrayList;

import products.ItemContext;

import res.LayoutIds;
import res.ViewIds;

import app.helpers.ActionSink;
import app.helpers.ObjectUtils;
import app.helpers.ProductDetailsTask;

import res.StringIds;

public abstract class SubscriptionAdapter extends SubscriptionBinder {
    public ToggleRow[] radioButtons;
    public TripleTextRow[] tripleViews;

    /**
     * Detaches itself from every row before changing their checked states, so the setChecked calls
     * below do not re-enter it, then reattaches at the end.
     */
    public final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            for (int i = 0; i < radioButtons.length; i++) {
                radioButtons[i].setOnCheckedChangeListener(null);
            }

            // Rows are matched by the productId tag set in bindView; when one row is checked,
            // every row with a different tag is unchecked.
            for (int i = 0; i < radioButtons.length; i++) {
                if (!((String) radioButtons[i].radioButton.getTag()).equals((String) buttonView.getTag()))
                    radioButtons[i].radioButton.setChecked(!isChecked);
            }

            // Only a check changes the selection: selectedItem becomes the entry of items whose
            // productId equals the tag. If several match, the last one wins; if none match, it
            // stays unchanged.
            if (isChecked) {
                String productName = (String) buttonView.getTag();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).productId.equals(productName))
                        selectedItem = items.get(i);
                }
            }

            for (int i = 0; i < radioButtons.length; i++) {
                radioButtons[i].setOnCheckedChangeListener(this);
            }
        }
    };
    public ProductItem selectedItem;
    public ArrayList<ProductItem> items;
    /**
     * Switches the action button between the details labels and a single fixed label in bindView.
     */
    public boolean showDetails = false;

    public SubscriptionAdapter(ItemContext c) {
        super(c);
    }

    /**
     * Hook for subclasses, called after the initial row is checked and before the buttons are
     * configured; it does nothing by default.
     */
    public void onBound(SubscriptionViewHolder vh) {

    }

    @Override
    public void bindView(final ProductItem item, final SubscriptionViewHolder holder) {
        String code = item.productType;
        ArrayList<ProductItem> subscriptions = item.items;
        super.bindView(item, holder);

        Button actionButton = holder.actionButton;
        Button cancelButton = holder.cancelButton;

        ViewGroup contentLayout = holder.containerLayout;
        // Clears the views left by an earlier bind, since RecyclerView reuses holders.
        contentLayout.removeAllViews();

        // Only the first bind sets the selection source; later binds keep items and selectedItem,
        // so an earlier choice survives a rebind.
        if(selectedItem == null) {
            items = item.items;
            selectedItem = item;
        }

        RadioGroup group = new RadioGroup(contextWrapper.context);
        // Both arrays are rebuilt on each bind and sized to the child list, and they share its
        // indices with the group order.
        radioButtons = new ToggleRow[subscriptions.size()];
        tripleViews = new TripleTextRow[subscriptions.size()];

        for (int j = 0; j < subscriptions.size(); j++) {
            ProductItem subscription = subscriptions.get(j);

            Context context = contextWrapper.context;
            ToggleRow toggleRow = new ToggleRow(context, null);
            ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(LayoutIds.cx_view_radiobuttoncontainer, toggleRow, true);
            // The row's radioButton and container fields are filled from the inflated layout; a
            // click on the container is handled by ToggleClickListener.
            toggleRow.radioButton = (MaterialRadioButton) toggleRow.findViewById(ViewIds.cxView_radioButtonContainer_radRadio);
            toggleRow.container = (ViewGroup) toggleRow.findViewById(ViewIds.cxView_radioButtonContainer_layContainer);
            toggleRow.container.setOnClickListener(new ToggleClickListener(toggleRow));
            radioButtons[j] = toggleRow;

            TripleTextRow tripleRow = new TripleTextRow(context, null);
            ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(LayoutRes.cx_view_tripleinlinetextview, tripleRow, true);
            tripleRow.textView1 = (TextView) tripleRow.findViewById(IdRes.cxView_tripleInlineTextView1);
            tripleRow.textView2 = (TextView) tripleRow.findViewById(IdRes.cxView_tripleInlineTextView2);
            tripleRow.textView3 = (TextView) tripleRow.findViewById(IdRes.cxView_tripleInlineTextView3);
            tripleViews[j] = tripleRow;

            tripleViews[j].textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            tripleViews[j].textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int firstColor = ThemeAttributes.getPrimaryTextColor(this.contextWrapper.context);
            int secondColor = ThemeAttributes.getPrimaryTextColor(this.contextWrapper.context);
            tripleViews[j].textView1.setTextColor(firstColor);
            tripleViews[j].textView2.setTextColor(secondColor);

            radioButtons[j].addView(tripleViews[j]);
            // A child accepted by matchesSku is labelled with a lowercased state word in
            // parentheses and disabled. Subscriptions also show their period label; other products
            // show an empty second line.
            if (matchesSku(subscription.productId)) {
                if (item.isSubscription()) {
                    String period = getPeriodLabel(subscription);
                    String state = " (" + ObjectUtils.getAppHelperString(StringIds.qc_wmk_netpqrjbrr, (Context) getHelper().host).toLowerCase() + ")";
                    tripleViews[j].textView1.setText(subscription.name);
                    tripleViews[j].textView2.setText(period);
                    tripleViews[j].textView3.setText(state);
                } else {
                    String state = " (" + ObjectUtils.getAppHelperString(StringIds.qc_wmk_nehmcrueq, (Context) getHelper().host).toLowerCase() + ")";
                    tripleViews[j].textView1.setText(subscription.name);
                    tripleViews[j].textView2.setText("");
                    tripleViews[j].textView3.setText(state);
                }
                radioButtons[j].setEnabled(false);
            } else {

                if (item.isSubscription()) {
                    String period = getPeriodLabel(subscription);
                    tripleViews[j].textView1.setText(subscription.name);
                    tripleViews[j].textView2.setText(period);
                    tripleViews[j].textView3.setText("");
                } else {
                    String name = subscription.name;
                    // Constructing TrialManager stores this price as the baseline the first time
                    // the product is seen. While a lower price is within its discount week, the
                    // name gets the percentage, e.g. "Name (-25%)".
                    TrialManager productInfo = new TrialManager(subscription, contextWrapper.context);
                    if (productInfo.isTrialActive())
                        name = new StringBuilder(name).append(" (").append(productInfo.getDiscountText()).append(")").toString();
                    tripleViews[j].textView1.setText(name);
                    tripleViews[j].textView2.setText("");
                    tripleViews[j].textView3.setText("");
                }
            }
            // The listener identifies the row by the productId tag set on the next line.
            radioButtons[j].setOnCheckedChangeListener(checkedListener);

            radioButtons[j].radioButton.setTag(subscription.productId);
            group.addView(radioButtons[j], j, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
        }

        String currentSub = "";
        boolean active = false;
        boolean hasChecked = false;
        // The last child accepted by matchesSku becomes currentSub and marks the card active.
        // Among the other children, the one with the selected productId is checked.
        for (int i = 0; i < subscriptions.size(); i++) {
            ProductItem product = subscriptions.get(i);

            if (matchesSku(product.productId)) {
                currentSub = product.productId;
                active = true;
            } else if (selectedItem.productId.equals(product.productId)) {
                hasChecked = true;
                radioButtons[i].radioButton.setChecked(true);
            }
        }

        // If no row is checked, the first child not accepted by matchesSku is checked; if every
        // child is accepted, none is.
        if (!hasChecked) {
            for (int i = 0; i < subscriptions.size(); i++) {
                ProductItem product = subscriptions.get(i);

                if (!matchesSku(product.productId)) {
                    radioButtons[i].radioButton.setChecked(true);
                    break;
                }
            }
        }

        onBound(holder);

        // The extra text line is added only for the type codes "inapp", "0" and "1", and only when
        // its string is non-empty. It is added before the radio group, so it sits above it.
        if (!TextUtils.isEmpty(ObjectUtils.getAppHelperString(StringIds.qc_wmk_kkqAgMvcuAxYcgWpid, (Context) getHelper().host)) && ("inapp".equals(code) || "0".equals(code) || "1".equals(code))) {
            TextView textView = new TextView(contextWrapper.context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setText(ObjectUtils.getAppHelperString(StringIds.qc_wmk_kkqAgMvcuAxYcgWpid, (Context) getHelper().host));

            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.contextWrapper.context.getResources().getDisplayMetrics());
            textView.setPadding(0, margin, 0, 0);

            contentLayout.addView(textView);
        }

        if (item.isSubscription()) {
            cancelButton.setText(ObjectUtils.getAppHelperString(StringIds.qc_wmk_xkfzslSuoghgwboxjx, (Context) getHelper().host));
            // The cancel button shows only when a child of a subscription card is accepted by
            // matchesSku.
            cancelButton.setVisibility(active ? View.VISIBLE : View.GONE);

            // Copied into a final local for the click listener; when no child matched it stays
            // empty, but the button is hidden then.
            final String sub = currentSub;
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the Google Play subscriptions page with the current productId and this
                    // app's package as query parameters.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + sub + "&package=" + contextWrapper.context.getPackageName()));
                    holder.cancelButton.getContext().startActivity(i);
                }
            });
        }
        else {
            cancelButton.setVisibility(View.GONE);
        }

        // With showDetails, subscriptions get one of two labels depending on active, and other
        // products get a third. Without it, every card gets a single fixed label.
        if (showDetails) {
            if (item.isSubscription()) {
                if (active)
                    actionButton.setText(ObjectUtils.getAppHelperString(StringIds.qc_wmk_xrskueSuoghgwboxjx, (Context) getHelper().host));
                else
                    actionButton.setText(ObjectUtils.getAppHelperString(StringIds.qc_wmk_netpqrjbr, (Context) getHelper().host));
            }
            else
                actionButton.setText(ObjectUtils.getAppHelperString(StringIds.qc_wmk_weq, (Context) getHelper().host));
        } else
            actionButton.setText(ObjectUtils.getAppHelperString(StringIds.qc_wmk_nehmcru, (Context) getHelper().host));

        contentLayout.addView(group);
        holder.infoView.setVisibility(View.GONE);
    }

    @Override
    public void openDetails(ProductItem item) {
        // The item argument is not used; the details task is built from selectedItem, the current
        // selection.
        String productId = selectedItem.productId;
        String productType = selectedItem.productType;
        // contextWrapper must implement ActionSink, or this cast throws ClassCastException.
        ActionSink host = (ActionSink) contextWrapper;
        host.post(new ProductDetailsTask(host, productId, productType));
    }
}
