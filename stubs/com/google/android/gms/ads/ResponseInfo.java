/* Stand-in for the Google Mobile Ads SDK (not served here): no ad is ever loaded or shown. */
package com.google.android.gms.ads;

public final class ResponseInfo {
    @Override
    public String toString() {
        return "{}";
    }
}
