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
    /**
     * The licence dialog is to be shown again before a save, though the check passed (the
     * editor counts these reminders). Nothing in the app sets it at present.
     */
    public static boolean showReminder;
    /** The check failed with this error code (0: none). */
    public static int errorCode;
}
