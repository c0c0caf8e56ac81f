package ads.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Mobile Ads stand-in never fills: every load reports "no fill". */
@RunWith(RobolectricTestRunner.class)
public class AdStandInTest {

    @Test
    public void bannerLoadReportsNoFill() {
        Context context = RuntimeEnvironment.getApplication();
        final LoadAdError[] error = new LoadAdError[1];
        final boolean[] loaded = new boolean[1];
        AdView adView = new AdView(context);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                error[0] = loadAdError;
            }

            @Override
            public void onAdLoaded() {
                loaded[0] = true;
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(error[0]);
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, error[0].getCode());
        assertEquals(false, loaded[0]);
    }

    @Test
    public void interstitialLoadReportsNoFill() {
        final LoadAdError[] error = new LoadAdError[1];
        final InterstitialAd[] ad = new InterstitialAd[1];
        InterstitialAd.load(RuntimeEnvironment.getApplication(), "unit", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        ad[0] = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        error[0] = loadAdError;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ad[0]);
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, error[0].getCode());
    }
}
