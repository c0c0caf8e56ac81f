/* Stand-in for the Unity LevelPlay (IronSource) ads SDK (not served here): it only keeps the consent flag. */
package com.unity3d.ironsourceads;

public final class IronSourceAds {
    private static Boolean consent;

    private IronSourceAds() {
    }

    public static void setConsent(boolean hasConsent) {
        consent = hasConsent;
    }

    /** Null until setConsent is called. */
    public static Boolean getConsent() {
        return consent;
    }
}
