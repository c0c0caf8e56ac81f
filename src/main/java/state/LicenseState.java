package state;

/**
 * The outcome of the app's licence check, kept for the running process: saving a chime needs a
 * check that came back valid (checked and not invalid).
 */
public final class LicenseState {
    /** A check has answered that the app is licensed. */
    public static boolean checked;
    /** A check has answered that the app is not licensed. */
    public static boolean invalid;
    /** A check is under way. */
    public static boolean checking;
    /** The check failed with this error code (0: none). */
    public static int errorCode;
}
