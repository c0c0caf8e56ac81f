/*
 * Checks what ChimeAlarmScheduler.scheduleNextAlarm arms in the shadow AlarmManager after the test
 * edits the chime database directly. With the seeded categories the trigger is Long.MAX_VALUE;
 * after category 1 is switched on, the alarm targets that category's earliest enabled chime.
 * Rewriting that chime's seconds, type or minutes then decides whether it is still chosen.
 * earliestChimeWith prepares the chime, and armedChimeId reschedules and reads back which chime
 * the pending intent carries.
 */
package app.chime.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import app.cymevik.db.ChimeDatabase;

import com.drabedex.cymevik.application.ChimeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The scheduler arms one alarm: a placeholder while no category is on, else the earliest chime of an enabled one
 * that the free build allows (no seconds; a custom minute only on the quarter hour).
 */
@RunWith(RobolectricTestRunner.class)
public class ChimeAlarmSchedulerTest {

    /**
     * getNextScheduledAlarm removes the alarm from the shadow's list as it returns it.
     */
    private static ShadowAlarmManager.ScheduledAlarm armed(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void enablingACategoryArmsItsEarliestChime() {
        Application app = RuntimeEnvironment.getApplication();
        ChimeAlarmScheduler.scheduleNextAlarm(app);
        // The seeded categories start switched off: nothing is due.
        assertEquals(Long.MAX_VALUE, armed(app).getTriggerAtMs());

        ChimeDatabase database = new ChimeDatabase(app);
        ContentValues on = new ContentValues();
        on.put("flag", 1);
        // Category 1 is switched on by setting its flag column to 1.
        database.getWritableDatabase().update("chimecategory", on, "_id = ?", new String[] {"1"});
        ChimeAlarmScheduler.scheduleNextAlarm(app);

        ShadowAlarmManager.ScheduledAlarm alarm = armed(app);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ChimeApplication.instance.appHelper.startChimeAction, intent.getAction());
        assertEquals(ChimeApplication.instance.appHelper.holderClass.getName(), intent.getComponent().getClassName());
        // flag & 1 = 1 keeps chimes whose lowest flag bit is set, and ORDER BY time puts the
        // earliest first; the alarm must carry that chime's id and time.
        Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT _id, time FROM chime WHERE _categoryid = ? AND flag & 1 = 1 ORDER BY time", new String[] {"1"});
        assertTrue(cursor.moveToFirst());
        // The chime id travels as the Key_ChimeId extra; -1 is the default when the extra is
        // absent.
        assertEquals(cursor.getLong(0), intent.getLongExtra("Key_ChimeId", -1));
        assertEquals(cursor.getLong(1), alarm.getTriggerAtMs());
        // The earliest chime's time must also lie ahead of now, so the scheduler does not arm a
        // moment already past.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        cursor.close();
        database.close();
    }

    /** Switches category 1 on and gives its earliest enabled chime these values; returns that chime's id. */
    private static long earliestChimeWith(ChimeDatabase database, ContentValues values) {
        ContentValues on = new ContentValues();
        on.put("flag", 1);
        database.getWritableDatabase().update("chimecategory", on, "_id = ?", new String[] {"1"});
        Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT _id FROM chime WHERE _categoryid = ? AND flag & 1 = 1 ORDER BY time", new String[] {"1"});
        assertTrue(cursor.moveToFirst());
        long earliest = cursor.getLong(0);
        cursor.close();
        // Only that one chime row receives the new values; its id is returned so that tests can
        // see whether the scheduler still picks it.
        database.getWritableDatabase().update("chime", values, "_id = ?", new String[] {Long.toString(earliest)});
        return earliest;
    }

    private static long armedChimeId(Context context) {
        ChimeAlarmScheduler.scheduleNextAlarm(context);
        return shadowOf(armed(context).operation).getSavedIntent().getLongExtra("Key_ChimeId", -1);
    }

    @Test
    public void theFreeBuildSkipsChimesWithSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        ChimeDatabase database = new ChimeDatabase(app);
        ContentValues seconds = new ContentValues();
        // Any nonzero seconds value is enough; 5 is used here.
        seconds.put("seconds", 5);
        long earliest = earliestChimeWith(database, seconds);

        long armedId = armedChimeId(app);
        // The chime with seconds is passed over, yet another chime with a positive id is still
        // armed.
        assertTrue(armedId > 0 && armedId != earliest);
        database.close();
    }

    @Test
    public void theFreeBuildArmsCustomMinutesOnTheQuarterHourOnly() {
        Application app = RuntimeEnvironment.getApplication();
        ChimeDatabase database = new ChimeDatabase(app);
        ContentValues custom = new ContentValues();
        custom.put("type", 4);
        // Type 4 at minute 7 is off the quarter hour, so another chime must be armed.
        custom.put("minutes", 7);
        long earliest = earliestChimeWith(database, custom);
        assertTrue(armedChimeId(app) != earliest);

        // Minute 45 is on the quarter hour, so the same chime becomes the armed one.
        custom.put("minutes", 45);
        database.getWritableDatabase().update("chime", custom, "_id = ?", new String[] {Long.toString(earliest)});
        assertEquals(earliest, armedChimeId(app));
        database.close();
    }
}
