/*
 * Drives ChimeAlarmReceiver with chimes that are already due and checks which services it starts,
 * in which order and with which extras, and what it writes back to the chime. Most tests build a
 * chime with dueChime and pass it to handle directly. The last test makes a row of the app's
 * database due and goes through handleIntent, so the stored row and the alarm manager can be
 * checked. Started services are popped one by one from the application shadow, and a final null
 * check proves that no further start was made. The mode passed to dueChime picks sound (1), speech
 * (2) or both (3).
 */
package app.ringtone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import app.chime.alarm2.ChimeAlarmReceiver;
import app.chime2.ChimeSchedule;
import app.cymevik.db.ChimeDatabase;
import com.drabedex.cymevik.free.service.alarmclock.AlarmClockBackgroundService;
import com.drabedex.cymevik.free.service.alarmclock.AlarmClockSpeechService;
import com.drabedex.cymevik.application.ChimeApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import state.AlarmStateStore;

@RunWith(RobolectricTestRunner.class)
public class ChimeReceiverTest {
    /**
     * Builds a chime that was due one second ago, with its previous ring an hour before that. The
     * path and the hours value come back in the started intent: channelId as INTENT_SongPath, and
     * hours = 3 as INTENT_RepeatCount 3.
     */
    ChimeSchedule dueChime(Context ctx, int mode) {
        ChimeSchedule cs = new ChimeSchedule(ctx, 1, 1L);
        cs.name = "Test chime";
        cs.channelId = "/sdcard/bell.mp3";
        cs.sunMode = mode;
        cs.nextTime = System.currentTimeMillis() - 1000;
        cs.previousTime = cs.nextTime - 3600000;
        cs.hours = 3;
        return cs;
    }

    @Test
    public void aSoundChimeStartsThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        ChimeSchedule cs = dueChime(app, 1);
        new ChimeAlarmReceiver().handle(cs, true, app);
        // Both fields are read after the call and must match: the handled due time is now recorded
        // as the previous one.
        assertEquals(cs.nextTime, cs.previousTime);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(AlarmClockBackgroundService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.drabedex.cymevik.ACTION_PLAYSONG", started.getAction());
        assertEquals("/sdcard/bell.mp3", started.getStringExtra("INTENT_SongPath"));
        // No volume was set on the chime, yet the request carries 100.
        assertEquals(100, started.getIntExtra("INTENT_SongVolume", -1));
        assertEquals(3, started.getIntExtra("INTENT_RepeatCount", -1));
        assertTrue(started.getBooleanExtra("KEY_SHOW_NOTIFICATION", false));
        // A sound-only chime starts exactly one service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aChimeOfTheDefaultStreamRingsOnTheNotificationStreamWhenPreferred() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the shadow player a three-second duration for the path, so the started service can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/bell.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        for (boolean preferred : new boolean[] {false, true}) {
            // The same steps run for both values of the device-protected flag "ac", which the
            // settings screen's autoToggle row flips; each value is committed before the chime is
            // handled.
            ChimeApplication.getDeviceProtectedPrefs(app).edit().putBoolean("ac", preferred).commit();
            new ChimeAlarmReceiver().handle(dueChime(app, 1), true, app);
            ServiceController<AlarmClockBackgroundService> controller =
                    Robolectric.buildService(AlarmClockBackgroundService.class, shadowOf(app).getNextStartedService()).create();
            AlarmClockBackgroundService service = PlayerServiceTest.playing(controller);
            assertSame(preferred ? StreamType.STREAM_TYPE_PERCENTAGE_NOTIFICATION : StreamType.STREAM_TYPE_PERCENTAGE, service.streamInfo);
            assertEquals(preferred ? AudioManager.STREAM_NOTIFICATION : AudioManager.STREAM_ALARM,
                    shadowOf(service.player).getTheAudioStreamType());
            // Destroyed before the next pass, which builds a fresh service.
            controller.destroy();
        }
    }

    @Test
    public void aSpokenChimeStartsTheSpeechServiceAndBothDoBoth() {
        Application app = RuntimeEnvironment.getApplication();
        new ChimeAlarmReceiver().handle(dueChime(app, 2), true, app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmClockSpeechService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.drabedex.cymevik.ACTION_START_TTS", started.getAction());
        assertEquals("Test chime", started.getStringExtra("KEY_NOTIFICATION_TITLE"));
        assertNull(shadowOf(app).getNextStartedService());
        // Mode 3 starts the sound first and the speech second.
        new ChimeAlarmReceiver().handle(dueChime(app, 3), true, app);
        assertEquals(AlarmClockBackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(AlarmClockSpeechService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aGeneratedSpokenFilePlaysAfterTheSound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChimeSchedule cs = dueChime(app, 3);
        cs.rowId = 7;
        // This is the key of the current hour for row 7. With a file present at its sound path,
        // the receiver queues that file instead of starting the speech service. Three bytes are
        // enough, since only paths and extras are checked.
        String key = cs.labels.hourKey(java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY), cs.rowId);
        java.io.File file = new java.io.File(sound.AudioPathResolver.create(app, new String[] {key}).getSoundPath(key));
        java.nio.file.Files.write(file.toPath(), new byte[] {1, 2, 3});
        new ChimeAlarmReceiver().handle(cs, true, app);
        Intent sound = shadowOf(app).getNextStartedService();
        assertEquals("/sdcard/bell.mp3", sound.getStringExtra("INTENT_SongPath"));
        // The sound request carries no queue flag, while the spoken file's request has it set, so
        // the file follows the sound.
        assertFalse(sound.getBooleanExtra("INTENT_Queue", false));
        Intent spoken = shadowOf(app).getNextStartedService();
        assertEquals(AlarmClockBackgroundService.class.getName(), spoken.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), spoken.getStringExtra("INTENT_SongPath"));
        assertTrue(spoken.getBooleanExtra("INTENT_Queue", false));
        // No speech service is started once the file exists.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void nothingRingsWhilePaused() {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the alarm state active, which keeps the chime from ringing; the chime is still
        // recorded as handled.
        AlarmStateStore.setActive(app, true);
        ChimeSchedule cs = dueChime(app, 1);
        new ChimeAlarmReceiver().handle(cs, true, app);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(cs.nextTime, cs.previousTime);
    }

    @Test
    public void theChimeAlarmPlaysTheDueChimeAndArmsTheNextOne() {
        Application app = RuntimeEnvironment.getApplication();
        ChimeDatabase helper = new ChimeDatabase(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        long now = System.currentTimeMillis();
        // The test uses the first chime row, so the database must hold one when it is opened.
        Cursor c = db.rawQuery("SELECT _id FROM chime", null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        ContentValues v = new ContentValues();
        v.put("time", now - 1000);
        v.put("last_played", now - 3600000);
        // Sets the flag bits and an hours value of 24 ones separated by '#'; the row falls due one
        // second ago.
        v.put("flag", 1 | 128 | 256);
        v.put("hours", "1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1#1");
        db.update("chime", v, "_id = ?", new String[] {Long.toString(id)});
        ContentValues cat = new ContentValues();
        cat.put("flag", 1);
        // With no where clause, the flag is set on every category row.
        db.update("chimecategory", cat, null, null);
        // Closed before the receiver opens the database itself.
        helper.close();
        new ChimeAlarmReceiver().handleIntent("com.drabedex.cymevik.ACTION_START_HOURLY_CHIME", new Intent(), app);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        helper = new ChimeDatabase(app);
        db = helper.getReadableDatabase();
        c = db.rawQuery("SELECT time, last_played FROM chime WHERE _id = ?", new String[] {Long.toString(id)});
        c.moveToFirst();
        // handleIntent moves the stored time past now, keeps the old due time as last_played, and
        // arms an alarm for the new time.
        assertTrue(c.getLong(0) > now);
        assertEquals(now - 1000, c.getLong(1));
        c.close();
        helper.close();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
    }
}
