package chime;

import storage.StorageKey;

/**
 * Holds the string resolver that every ServiceRegistry shares, and reads and writes the stored
 * hour selections: 24 flags, index 0 for midnight, kept as "1#0#0#..." (one '#'-separated entry
 * per hour). The older format without '#' is read by parseHourFlags.
 */
public final class ChimeDurationParser {

    public static StorageKey storageKey;

    /**
     * Joins the flags with '#', "1" for a set flag and "0" for a clear one. A null array gives "".
     */
    public static String toStringValue(boolean[] flags) {
        if (flags == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < flags.length; i++) {
            if (i > 0) {
                sb.append('#');
            }
            sb.append(flags[i] ? '1' : '0');
        }
        return sb.toString();
    }

    public static String format(boolean[] hours) {
        return toStringValue(hours);
    }

    public static String formatHours(boolean[] hours) {
        return toStringValue(hours);
    }

    /**
     * Reads the '#' format back. "1" and "true" (any case) count as set; any other entry as clear.
     * The result has one flag per entry.
     */
    public static boolean[] parseHourList(String value) {
        if (value == null || value.length() == 0) {
            return new boolean[0];
        }
        String[] parts = value.split("#", -1);
        boolean[] flags = new boolean[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            flags[i] = "1".equals(part) || "true".equalsIgnoreCase(part);
        }
        return flags;
    }

    public static boolean[] parseHours(String value) {
        return parseHourList(value);
    }

    /**
     * Reads the format without '#': either one '0'/'1' character per hour ("000000001111..."), or
     * a list of enabled hour numbers separated by ',', ';' or spaces ("8,9,10"). Always 24 flags;
     * numbers outside 0..23 and unreadable entries are skipped.
     */
    public static boolean[] parseHourFlags(String value) {
        boolean[] hours = new boolean[24];
        if (value == null) {
            return hours;
        }
        String s = value.trim();
        if (s.length() == 24 && s.matches("[01]+")) {
            for (int i = 0; i < 24; i++) {
                hours[i] = s.charAt(i) == '1';
            }
            return hours;
        }
        for (String part : s.split("[,; ]+")) {
            try {
                int hour = Integer.parseInt(part.trim());
                if (hour >= 0 && hour < 24) {
                    hours[hour] = true;
                }
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return hours;
    }
}
