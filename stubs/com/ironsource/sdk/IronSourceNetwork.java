/* Stand-in for the IronSource SDK (not served here): lifecycle calls do nothing, no ad is loaded. */
package com.ironsource.sdk;

import android.app.Activity;

public final class IronSourceNetwork {
    private IronSourceNetwork() {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
