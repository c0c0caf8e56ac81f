package androidx.appcompat.widget;

/**
 * App helper (not an appcompat class): turns a stored 0-based mode
 * value back into the model's 1-based mode number. Inverse of
 * androidx.datastore.preferences.protobuf.StoredModeValue.fromModeNumber.
 */
public final class ModeNumber {
    public static int fromStoredValue(int stored) {
        return stored + 1;
    }
}
