package app.time;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers. The forms without a Context give fixed ISO-like text for logs; the
 * forms with a Context follow the user's date and 12/24-hour settings.
 */
public final class CalendarUtils {

    public static String formatDate(long millis, Context context) {
        return DateFormat.getDateFormat(context).format(new Date(millis));
    }

    public static String formatTime(long millis, Context context) {
        return DateFormat.getTimeFormat(context).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** A calendar of the default zone set to millis. */
    public static Calendar setTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /** Drops seconds and milliseconds, so the calendar sits on a whole minute. */
    public static void normalize(Calendar calendar) {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** Moves the calendar to midnight of its day. */
    public static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        normalize(calendar);
    }
}
