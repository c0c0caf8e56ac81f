package products;

import android.app.Activity;
import android.content.Context;

/**
 * What a purchase card needs from the screen that shows it: the activity (preferences, strings,
 * views), a context, and a request to move an owned subscription to another plan of its group.
 */
public abstract class ItemContext {
    public final Activity activity;
    public final Context context;

    public ItemContext(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Buys newProductId in place of the owned oldProductId. replacementMode is a Play Billing
     * ReplacementMode (1 WITH_TIME_PRORATION, 6 DEFERRED).
     */
    public abstract void changeSubscription(int replacementMode, String newProductId, String oldProductId);
}
