package chime;

import storage.StorageKey;

/** Holds the string resolver that every ServiceRegistry shares. */
public final class ChimeDurationParser {

    public static StorageKey storageKey;
}
