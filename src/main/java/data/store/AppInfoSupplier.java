package data.store;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.datastore.preferences.protobuf.k_2;
import androidx.fragment.app.FragmentActivity;

import checks.ArgumentChecks;

import com.android.billingclient.api.h0_2;
import com.drabedex.cymevik.BaseChimeActivity;
import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzahw;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import measurement.Registry;
import measurement.ValueSupplier;

/**
 * Each instance reads one value source, chosen by kind. Four shared instances exist.
 */
public final class AppInfoSupplier implements ValueSupplier {
    public static final AppInfoSupplier KIND_3;
    public static final AppInfoSupplier KIND_4;
    public static final AppInfoSupplier KIND_5;
    public static final AppInfoSupplier KIND_6;
    public final int kind;

    static {
        KIND_3 = new AppInfoSupplier(3);
        KIND_4 = new AppInfoSupplier(4);
        KIND_5 = new AppInfoSupplier(5);
        KIND_6 = new AppInfoSupplier(6);
    }

    public AppInfoSupplier(int kind) {
        this.kind = kind;
    }

    /**
     * Copies versionCode into b and versionName into a. A failed lookup is ignored and returns the
     * object with its defaults.
     */
    public static h0_2 buildPackageInfo(BaseChimeActivity activity) {
        h0_2 packageInfo = new h0_2();
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            packageInfo.b = pInfo.versionCode;
            packageInfo.a = pInfo.versionName;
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
            locale = k_2.f(locale, "-").append(localeString.getCountry()).toString();
        }

        String versionName = "";
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }

        return versionLabel + " " + versionName + " -  (" + localeString.getLanguage() + locale + ")";
    }

    /**
     * Sums the element hashes, so the order of elements does not matter. A null counts as 0 and
     * overflow wraps.
     */
    public static int computeSetHash(Set<?> set) {
        int sum = 0;
        for (Object obj : set) {
            sum += obj != null ? obj.hashCode() : 0;
        }
        return sum;
    }

    // Sizes the set so that expectedSize elements fit without rehashing.
    public static HashSet newHashSetWithCapacity(int expectedSize) {
        int arraySize;
        // Every negative size lands here and is rejected. Small sizes get one spare slot, so 2
        // gives 3.
        if (expectedSize < 3) {
            ArgumentChecks.checkNonNegative(expectedSize, "expectedSize");
            arraySize = expectedSize + 1;
        } else {
            // Divides by the 0.75 load factor, so 12 gives 17. From 2^30 upward the size is capped
            // at Integer.MAX_VALUE so the float result cannot overflow int.
            arraySize = expectedSize < 1073741824 ? (int) ((expectedSize / 0.75F) + 1.0F) : Integer.MAX_VALUE;
        }
        return new HashSet(arraySize);
    }

    @Override
    public Object get() {
        // Only 3, 4 and 5 have their own branch. Any other kind, 6 included, uses the default
        // branch.
        switch (this.kind) {
            case 3:
                // Reading Registry.entries runs Registry's class initialisation before the value
                // source is called.
                List list = Registry.entries;
                return zzags.zzn();
            case 4:
                List list2 = Registry.entries;
                return zzags.zzaj();
            case 5:
                List list3 = Registry.entries;
                return zzags.zzaf();
            default:
                List list4 = Registry.entries;
                return zzahw.zza();
        }
    }
}
