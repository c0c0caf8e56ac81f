/*
 * Keeps a per-product price baseline in the default SharedPreferences and reports a one-week
 * discount while the current price is below it. Keys are the productId plus a one-letter suffix,
 * one each for the baseline price, the stored name and the window start time.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class TrialManager {
    public final ProductItem product;
    public final SharedPreferences prefs;

    public TrialManager(ProductItem product, Context context) {
        this.product = product;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the first sight of a product stores the baseline; later constructions leave it
        // untouched.
        if (!prefs.contains(getPriceKey())) {
            prefs.edit().putLong(getPriceKey(), product.priceMicros)
                    .putString(getDescriptionKey(), product.name)
                    .apply();
        }
    }

    // A lower price than the stored one is shown as a discount for a week
    public final boolean isTrialActive() {
        if (product.priceMicros < prefs.getLong(getPriceKey(), product.priceMicros)) {
            // The first call that sees the lower price starts the window at the current time.
            if (!prefs.contains(getStartTimeKey())) {
                prefs.edit()
                        .putLong(getStartTimeKey(), System.currentTimeMillis())
                        .apply();

                return true;
            } else if (System.currentTimeMillis() < prefs.getLong(getStartTimeKey(), System.currentTimeMillis()) + (7 * 24 * 3600 * 1000)) {
                return true;
            } else {
                // After the week, the lower price becomes the new baseline, so it no longer counts
                // as a discount.
                prefs.edit()
                        .remove(getStartTimeKey())
                        .putLong(getPriceKey(), product.priceMicros)
                        .putString(getDescriptionKey(), product.name)
                        .apply();
            }
        }
        return false;
    }

    public final String getDiscountText() {
        // E.g. a baseline of 10,000,000 and a current price of 7,500,000 micros give 100 - 75 =
        // 25, so "-25%".
        return "-" + (100 - (int) (100 * (product.priceMicros / (double) prefs.getLong(getPriceKey(), product.priceMicros)))) + "%";
    }

    public final String getPriceKey() {
        return product.productId + "_c";
    }

    public final String getDescriptionKey() {
        return product.productId + "_d";
    }

    public final String getStartTimeKey() {
        return product.productId + "_a";
    }
}
