package adcore;

/**
 * Types that describe one ad load request of the interstitial manager.
 */
public final class AdSession {

    public enum RequestType {
        BANNER_REQUEST
    }

    /** One load request: how often it has been retried after every provider failed, and its type. */
    public static final class LoadRequest {
        public int retryCount;
        public RequestType type;
    }

    private AdSession() {
    }
}
