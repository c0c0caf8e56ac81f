package adapters;

/**
 * Mediation adapter ids used with AdMobInitializer.requestInit, mapped to the adapter class names
 * under which the Mobile Ads SDK reports each adapter's initialization state. The ids are
 * inferred: 1, 3 and 4 are the networks the free flavour sets consent for (AppLovin, IronSource,
 * Mintegral).
 */
public final class AdapterNames {
    public static final int APPLOVIN = 1;
    public static final int IRONSOURCE = 3;
    public static final int MINTEGRAL = 4;

    /** Null for an unknown id. */
    public static String getAdapterName(int adapterId) {
        switch (adapterId) {
            case APPLOVIN:
                return "com.google.ads.mediation.applovin.AppLovinMediationAdapter";
            case IRONSOURCE:
                return "com.google.ads.mediation.ironsource.IronSourceMediationAdapter";
            case MINTEGRAL:
                return "com.google.ads.mediation.mintegral.MintegralMediationAdapter";
            default:
                return null;
        }
    }

    private AdapterNames() {
    }
}
