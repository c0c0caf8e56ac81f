package codec;

/**
 * The app's decoder of the store link that the licence dialog opens. Its table is not given here,
 * so text passes through unchanged.
 */
public final class UrlCodec {
    public static final Object TABLE = new Object();

    public final String key;

    public UrlCodec(String key) {
        this.key = key;
    }

    public String decode(String text) {
        return text;
    }
}
