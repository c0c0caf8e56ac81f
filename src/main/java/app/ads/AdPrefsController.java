/*
 * Supplies the static setFlag that records whether a banner load looked blocked. The class itself
 * is a deprecated provider: instances have a null context and manager, never show, and load
 * nothing.
 */
package app.ads;

import ads.BannerManager;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.drabedex.cymevik.free.AdsHostActivity;

@Deprecated
public final class AdPrefsController extends AdController {

    // Stores whether ad loading looked blocked
    public static void setFlag(boolean flag, AdsHostActivity activity) {
        // commit writes synchronously, so the flag is stored before the ad listener continues.
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit()
                .putBoolean("cxiii", flag)
                .commit();
    }

    protected AdPrefsController() {
        super(null, null);
    }

    @Override
    public boolean canShow(BannerManager.AdRequestState requestState) {
        return false;
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void attachAdView(LinearLayout container) {
    }
}
