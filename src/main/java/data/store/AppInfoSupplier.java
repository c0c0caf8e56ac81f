package data.store;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.AppVersionInfo;
import com.drabedex.cymevik.BaseChimeActivity;

import java.util.Locale;

/**
 * The app's version record and version label. (The measurement flag supplier and set helpers that
 * the first commit had merged into this class are in MeasurementFlagSupplier.)
 */
public final class AppInfoSupplier {

    /**
     * Copies versionCode and versionName into the record. A failed lookup is ignored and returns the
     * object with its defaults.
     */
    public static AppVersionInfo buildPackageInfo(BaseChimeActivity activity) {
        AppVersionInfo packageInfo = new AppVersionInfo();
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            packageInfo.versionCode = pInfo.versionCode;
            packageInfo.versionName = pInfo.versionName;
        } catch (Exception ignored) {

        }

        return packageInfo;
    }

    /**
     * With label "Ver", version "2.1" and no country or variant, the result is "Ver 2.1 -  (en)",
     * with two spaces after the dash. The version is empty if the lookup fails.
     */
    public static String buildVersionLabel(String versionLabel, FragmentActivity activity) {
        String locale;

        Locale localeString = Locale.getDefault();
        if (!TextUtils.isEmpty(localeString.getVariant())) {
            locale = "-" + localeString.getVariant();
        } else {
            locale = "";
        }

        // The country is added after any variant part.
        if (!TextUtils.isEmpty(localeString.getCountry())) {
            locale = locale + "-" + localeString.getCountry();
        }

        String versionName = "";
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }

        return versionLabel + " " + versionName + " -  (" + localeString.getLanguage() + locale + ")";
    }
}
