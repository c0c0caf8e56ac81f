package storage;

/**
 * The resolver behind the app's string lookups (LocalizedStringCache, ObjectUtils): each text that a
 * lookup reads from the resources passes through it, and it hands the text on unchanged.
 */
public final class StorageKey {

    public final String key;

    public StorageKey(String key) {
        this.key = key;
    }

    public String resolve(String text) {
        return text;
    }

    public String translate(String text) {
        return text;
    }

    /** The licence code's hidden literals pass through unchanged as well. */
    public String decode(String text) {
        return text;
    }
}
