package consent;

import ads.AdsFragment;
import ads.setup.ConsentError;

/**
 * Final result of a consent request made for a screen. The form listeners report through it and
 * use the screen to show errors.
 */
public abstract class ConsentResultCallback {
    public final AdsFragment fragment;

    public ConsentResultCallback(AdsFragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onSuccess();

    public abstract void onConsentError(ConsentError error);
}
