/*
 * Resolves a country code for the device and stores one boolean preference.
 */
package telvozo;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drabedex.cymevik.free.AdsHostActivity;

import java.util.Locale;

public final class CountryUtils {
    public static String getCountryCode(Context context) {
        String countryCode = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String country = tm.getNetworkCountryIso();
            // The network's ISO code counts only if it matches a known ISO country ignoring case,
            // and it is returned as reported, so a lower-case code stays lower-case.
            if (!TextUtils.isEmpty(country)) {
                for (String c : Locale.getISOCountries()) {
                    if (country.equalsIgnoreCase(c)) {
                        countryCode = country;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(countryCode)) {
            // Any failure above, or no match, falls back to the default locale's country, which
            // may be empty.
            countryCode = Locale.getDefault().getCountry();
        }


        return countryCode;
    }

    public static void saveFlag(boolean flag, AdsHostActivity adsHostActivity) {
        // commit writes synchronously on the calling thread.
        PreferenceManager.getDefaultSharedPreferences(adsHostActivity).edit().putBoolean("cxiiii", flag).commit();
    }
}
