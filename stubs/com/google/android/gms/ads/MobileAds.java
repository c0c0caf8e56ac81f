/* Stand-in for the Google Mobile Ads SDK (not served here): no ad is ever loaded or shown. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

/** Initialization completes at once, on the main thread, with no mediation adapters. */
public final class MobileAds {
    private static InitializationStatus status;

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        final InitializationStatus done = new InitializationStatus() {
            @Override
            public Map<String, AdapterStatus> getAdapterStatusMap() {
                return Collections.emptyMap();
            }
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                status = done;
                if (listener != null) {
                    listener.onInitializationComplete(done);
                }
            }
        });
    }

    /** Null until initialize has completed. */
    public static InitializationStatus getInitializationStatus() {
        return status;
    }
}
