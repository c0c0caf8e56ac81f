package androidx.datastore.preferences.protobuf;

/**
 * App helper (not a datastore class): turns a mode number of the
 * model (1-based: repeat mode 1..5, sound mode 1..3, link type) into the 0-based value that is
 * stored and shown in lists. Inverse of androidx.appcompat.widget.ModeNumber.fromStoredValue.
 */
public final class StoredModeValue {
    public static int fromModeNumber(int mode) {
        return mode - 1;
    }
}
