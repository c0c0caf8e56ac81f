package app.chime2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.geo.GeoPoint;
import app.time.CalendarUtils;
import app.time.WeekMask;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The next-time rules of ChimeSchedule.reschedule: a fixed minute, every X minutes, the weekday mask, the sun events. */
@RunWith(RobolectricTestRunner.class)
public class ChimeScheduleRulesTest {

    /** A chime of every hour on the given weekdays (bit 0 = Monday). */
    private static ChimeSchedule chime(int weekdays) {
        ChimeSchedule chime = new ChimeSchedule(1L, weekdays, 1, RuntimeEnvironment.getApplication());
        Arrays.fill(chime.enabledHours, true);
        return chime;
    }

    private static Calendar next(ChimeSchedule chime) {
        chime.reschedule(RuntimeEnvironment.getApplication());
        return CalendarUtils.setTime(chime.nextTime);
    }

    @Test
    public void aFixedMinuteRingsWithinTheHour() {
        ChimeSchedule chime = chime(127);
        chime.repeatMode = 5;
        chime.setCustomMinute(7);
        long now = System.currentTimeMillis();
        Calendar next = next(chime);
        assertEquals(7, next.get(Calendar.MINUTE));
        assertEquals(0, next.get(Calendar.SECOND));
        assertTrue(next.getTimeInMillis() > now && next.getTimeInMillis() <= now + 3600000L);
    }

    @Test
    public void everyXMinutesStepsFromTheRangeStart() {
        ChimeSchedule chime = chime(127);
        chime.flags.setFlag(0x400000L, true);
        chime.everyXMinutes.startHour = 0;
        chime.everyXMinutes.startMinute = 0;
        chime.everyXMinutes.endHour = 23;
        chime.everyXMinutes.endMinute = 59;
        chime.everyXMinutes.stepMinutes = 20;
        long now = System.currentTimeMillis();
        Calendar next = next(chime);
        assertEquals(0, next.get(Calendar.MINUTE) % 20);
        assertTrue(next.getTimeInMillis() >= now && next.getTimeInMillis() <= now + 20 * 60000L);
    }

    @Test
    public void theWeekdayMaskSkipsToTheNextEnabledDay() {
        Calendar expected = Calendar.getInstance();
        int inTwoDays = (WeekMask.dayIndexOf(expected) + 2) % 7;
        expected.add(Calendar.DAY_OF_MONTH, 2);
        CalendarUtils.clearTime(expected);
        // Another chime at the same time would push this one on by a second.
        assertEquals(expected.getTimeInMillis(), next(chime(1 << inTwoDays)).getTimeInMillis(), 10000L);
    }

    @Test
    public void sunEventsComeInTheirDailyOrder() {
        long[] flags = {0x10000L, 0x20000L, 0x40000L, 0x80000L}; // dawn, sunrise, sunset, dusk
        int previous = -1;
        for (long flag : flags) {
            ChimeSchedule chime = chime(127);
            chime.flags.setFlag(0x8000L | flag, true);
            // On the equator, at the longitude of the zone's noon: the events keep their order within one day.
            chime.sunSettings.location = new GeoPoint(0.0, -TimeZone.getDefault().getRawOffset() / 240000.0);
            Calendar next = next(chime);
            int minuteOfDay = next.get(Calendar.HOUR_OF_DAY) * 60 + next.get(Calendar.MINUTE);
            assertTrue(Long.toHexString(flag), minuteOfDay > previous);
            previous = minuteOfDay;
        }
    }
}
