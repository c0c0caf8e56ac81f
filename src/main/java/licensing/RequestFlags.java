package licensing;

/** Options of one licence request. */
public final class RequestFlags {
    /** No licence check has been made on this install before. */
    public boolean firstCheck;
}
