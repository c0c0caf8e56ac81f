package schedule;

/**
 * Constants of the alarm scheduling: the default of the battery-mode setting "bm" and how the
 * chime alarm's PendingIntent is made.
 */
public final class ScheduleHelper {

    /** "bm" is off until the user turns it on. */
    public static boolean isEnabledByDefault() {
        return false;
    }

    /** The chime alarm's PendingIntent is updated in place (FLAG_UPDATE_CURRENT), not cancelled and made anew. */
    public static boolean shouldUpdateCurrent() {
        return true;
    }

    /** Called before a restart PendingIntent is made; nothing needs preparing on current platforms. */
    public static void prepare() {
    }
}
