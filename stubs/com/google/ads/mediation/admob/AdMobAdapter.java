/* Stand-in for the Google Mobile Ads SDK (not served here): no ad is ever loaded or shown. */
package com.google.ads.mediation.admob;

/** Key class for AdRequest.Builder.addNetworkExtrasBundle; does nothing itself. */
public final class AdMobAdapter {
}
