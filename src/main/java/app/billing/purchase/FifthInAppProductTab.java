/*
 * In-app product tab that counts as managed exactly when the stored "ax" flag is true, instead of
 * needing all five flags as InAppTabBase does.
 */
package app.billing.purchase;

import android.preference.PreferenceManager;

import products.ItemContext;

public final class FifthInAppProductTab extends InAppTabBase {

    public FifthInAppProductTab(ItemContext screen) {
        super(screen);
    }

    @Override
    public final boolean isManaged() {
        return PreferenceManager.getDefaultSharedPreferences(contextWrapper.activity).getBoolean("ax", false);
    }

}
