package com.google.gson.internal;

import app.ringtone.MediaPlayerActions;
import app.time.Hour12;

/**
 * The app's own helper (not part of Gson): formats a time of day, and stands as the chime editor's
 * MediaPlayerActions object.
 */
public final class i_2 implements MediaPlayerActions {
    public final int kind;

    public i_2(int kind) {
        this.kind = kind;
    }

    /**
     * "H:mm" in 24-hour form (9:05, 23:40), otherwise "h:mm AM" / "h:mm PM" with the locale's
     * AM/PM texts (0:05 gives 12:05 AM).
     */
    public static String d(int hour, int minute, Boolean is24Hour) {
        String mm = minute < 10 ? "0" + minute : Integer.toString(minute);
        if (Boolean.TRUE.equals(is24Hour)) {
            return hour + ":" + mm;
        }
        Hour12 hour12 = Hour12.fromHour24(hour);
        return hour12.hour12 + ":" + mm + " " + (hour12.isAm ? Hour12.getAmString() : Hour12.getPmString());
    }
}
