package com.google.android.play.core.appupdate;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

import app.chime2.ChimeSchedule;
import app.chime2.TimeRange;

/**
 * App helper (not a Play class). As an instance it carries the working state of
 * ChimeSchedule.reschedule: the enabled hours in ascending order (an ArrayList of Integer) and the
 * schedule. Statically it formats a next chime time for the lists.
 */
public final class ChimeRescheduleState {
    public Object enabledHourList;
    public Object schedule;

    /**
     * True while the calendar's time of day is before the end of the schedule's every-X-minutes
     * range, so another slot may still follow today.
     */
    public final boolean isBeforeIntervalEnd(Calendar calendar) {
        TimeRange range = ((ChimeSchedule) schedule).getEveryXMinutes();
        int minuteOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return minuteOfDay < range.endHour * 60 + range.endMinute;
    }

    /**
     * The time alone when it falls today, else the abbreviated weekday and date with the time,
     * in the user's 12/24-hour setting.
     */
    public static String formatNextChimeTime(long time, Context context) {
        int flags = DateUtils.FORMAT_SHOW_TIME;
        if (!DateUtils.isToday(time)) {
            flags |= DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH;
        }
        return DateUtils.formatDateTime(context, time, flags);
    }
}
