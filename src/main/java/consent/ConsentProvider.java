package consent;

import android.content.Context;

import com.drabedex.cymevik.application.AdsConsent;

/** The app's ads consent texts and check. */
public final class ConsentProvider {

    public static AdsConsent get(Context context) {
        return new AdsConsent() {
        };
    }
}
