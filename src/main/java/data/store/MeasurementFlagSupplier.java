package data.store;

import checks.ArgumentChecks;

import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzahw;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import measurement.Registry;
import measurement.ValueSupplier;

/**
 * Each instance reads one value source, chosen by kind. Four shared instances exist. Library internals
 * (measurement flags, set helpers) that the first commit had merged into AppInfoSupplier; nothing calls
 * them: left out of the build.
 */
public final class MeasurementFlagSupplier implements ValueSupplier {
    public static final MeasurementFlagSupplier KIND_3;
    public static final MeasurementFlagSupplier KIND_4;
    public static final MeasurementFlagSupplier KIND_5;
    public static final MeasurementFlagSupplier KIND_6;
    public final int kind;

    static {
        KIND_3 = new MeasurementFlagSupplier(3);
        KIND_4 = new MeasurementFlagSupplier(4);
        KIND_5 = new MeasurementFlagSupplier(5);
        KIND_6 = new MeasurementFlagSupplier(6);
    }

    public MeasurementFlagSupplier(int kind) {
        this.kind = kind;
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
