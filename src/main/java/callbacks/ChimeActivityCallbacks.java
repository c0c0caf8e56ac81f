package callbacks;

/** What the chime screens ask of a host activity that shows ads. */
public interface ChimeActivityCallbacks {

    boolean canShowInterstitial();

    boolean showInterstitialIfReady();

    void maybeShowInterstitial();

    void pauseBanner();

    void resumeBanner();

    /** True when a screen should open the interstitial's loading screen (19). */
    boolean isActive();

    void onLoadingFinished();

    void showStartupHint();
}
