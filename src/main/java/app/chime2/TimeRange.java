/*
 * Serializable value holder for a daily window with a repeat step, defaulting to 10:00–16:00 every
 * 15 minutes; toString prints "[10:0-16:0] x 15 (min)" without zero-padding.
 */
package app.chime2;

import java.io.Serializable;

public final class TimeRange implements Serializable {
    public int startHour = 10;
    public int endHour = 16;
    public int startMinute = 0;
    public int endMinute = 0;
    public int stepMinutes = 15;

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder("[" + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute + "] x ");
        return result.append(stepMinutes).append(" (min)").toString();
    }
}
