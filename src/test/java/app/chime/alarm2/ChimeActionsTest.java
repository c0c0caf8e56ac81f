/*
 * Sends the app's own intents and pending intents under Robolectric and checks what they reach.
 * The cases are the ringing notification's STOP action, ChimeAlarmReceiver.handle for a spoken
 * chime, AlarmClockSpeechService queuing two texts, an alarm fired during and after a timed pause
 * in AlarmStateStore, the widget's toggle and removal, the AlarmClockController keep-alive service
 * and the pause screen's premium gate. Tests rely on static state such as RingtoneService.running
 * and startup.AppVersion.startScreen, and they edit the seeded chime database directly.
 */
package app.chime.alarm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;

import app.chime.alarm.ChimeAlarmScheduler;
import app.chime.screens.TurnOffChimesFragment;
import app.chime2.ChimeSchedule;
import app.cymevik.db.ChimeDatabase;
import app.ringtone.RingtoneService;
import app.widget.ChimeWidgetProvider;

import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.cymevik.free.AdsHostActivity;
import com.drabedex.cymevik.free.service.alarmclock.AlarmClockBackgroundService;
import com.drabedex.cymevik.free.service.alarmclock.AlarmClockController;
import com.drabedex.cymevik.free.service.alarmclock.AlarmClockSpeechService;

import java.util.Arrays;

import n5.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import resources.DrawableIds;
import res.LayoutIds;
import res.ViewIds;
import state.AlarmStateStore;

/**
 * The chime broadcasts as the free build's registry names them, reaching the manifest's receiver from the app's
 * own intents: the ringing notification's STOP, the armed alarm during a timed pause, the widget's click; the speech
 * and keep-alive services; the pause screen's premium gate.
 */
@RunWith(RobolectricTestRunner.class)
public class ChimeActionsTest {

    @Test
    public void theRingingNotificationsStopSilencesThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts the ringing notification under id 1024, the id the tests later expect to see
        // cancelled.
        manager.notify(1024, NotificationHelper.buildRingingNotification(app, "Chime", ""));
        // running is set only around the send and reset in finally, so a failure cannot leave it
        // true for later tests.
        RingtoneService.running = true;
        try {
            // Sends the PendingIntent of the notification's first action, as a tap would, and
            // idles so that the receiver runs.
            manager.getActiveNotifications()[0].getNotification().actions[0].actionIntent.send();
            ShadowLooper.idleMainLooper();
        } finally {
            RingtoneService.running = false;
        }
        // The receiver forwards the stop to AlarmClockBackgroundService with ACTION_DESTROY_SAFELY
        // and clears the notification.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(AlarmClockBackgroundService.class.getName(), sent.getComponent().getClassName());
        assertEquals("com.drabedex.cymevik.ACTION_DESTROY_SAFELY", sent.getAction());
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void aSpokenChimeIsSpokenWithItsRingingNotification() {
        Application app = RuntimeEnvironment.getApplication();
        ChimeSchedule chime = new ChimeSchedule(app, 1, 1L);
        // With sunMode 2, handle starts the speech service; that intent is taken from the
        // started-service queue and used to build the service.
        chime.sunMode = 2;
        new ChimeAlarmReceiver().handle(chime, true, app);
        Intent speak = shadowOf(app).getNextStartedService();
        ServiceController<AlarmClockSpeechService> service = Robolectric.buildService(AlarmClockSpeechService.class, speak).create().startCommand(0, 1);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine never initialises by itself; calling onInit with SUCCESS releases the
        // text the service is waiting to speak.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertNotNull(tts.getLastSpokenText());
        assertEquals(speak.getStringExtra("KEY_NOTIFICATION_MESSAGE"), tts.getLastSpokenText());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(1024));
        // Finishing the utterance cancels notification 1024 and stops the service.
        tts.getUtteranceProgressListener().onDone("");
        assertNull(shadowOf(manager).getNotification(1024));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aSecondChimeBeforeTheEngineIsReadyIsSpokenAfterTheFirst() {
        Intent first = new Intent().putExtra("KEY_NOTIFICATION_TITLE", "Chime").putExtra("KEY_NOTIFICATION_MESSAGE", "It is 8:00");
        Intent second = new Intent().putExtra("KEY_NOTIFICATION_TITLE", "Chime").putExtra("KEY_NOTIFICATION_MESSAGE", "It is 8:15");
        ServiceController<AlarmClockSpeechService> service = Robolectric.buildService(AlarmClockSpeechService.class, first).create().startCommand(0, 1);
        // The second start arrives before onInit, so both texts wait and are spoken in arrival
        // order once the engine is ready.
        service.withIntent(second).startCommand(0, 2);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Arrays.asList("It is 8:00", "It is 8:15"), tts.getSpokenTextList());
        // The service stays running after the first onDone and stops itself after the second, once
        // nothing is left queued.
        tts.getUtteranceProgressListener().onDone("");
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        tts.getUtteranceProgressListener().onDone("");
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aTimedPauseKeepsTheArmedChimeSilentUntilItRunsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChimeDatabase database = new ChimeDatabase(app);
        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues on = new ContentValues();
        on.put("flag", 1);
        db.update("chimecategory", on, "_id = ?", new String[] {"1"});
        // Category 1 is switched on, then the scheduler arms its earliest chime, whose id is read
        // from the armed intent.
        ChimeAlarmScheduler.scheduleNextAlarm(app);
        long id = armedIntent(app).getLongExtra("Key_ChimeId", -1);
        // The pause is active and ends one hour (3600000 ms) from now.
        AlarmStateStore.setActive(app, true);
        AlarmStateStore.setTimestamp(System.currentTimeMillis() + 3600000L, app);

        // While the pause lasts, the fired alarm starts no service, the pause stays active and the
        // chime's time moves into the future.
        fireDue(app, db, id);
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(AlarmStateStore.isActive(app));
        assertTrue(time(db, id) > System.currentTimeMillis());

        // Once the pause end is one second in the past, the next firing starts
        // AlarmClockBackgroundService and the pause is cleared.
        AlarmStateStore.setTimestamp(System.currentTimeMillis() - 1000L, app);
        fireDue(app, db, id);
        assertEquals(AlarmClockBackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(AlarmStateStore.isActive(app));
        database.close();
    }

    /** Makes the chime due now and fires the alarm the scheduler armed. */
    private static void fireDue(Application app, SQLiteDatabase db, long id) throws Exception {
        ContentValues due = new ContentValues();
        // A time one second ago makes the chime due; last_played is put an hour back, before that
        // due time.
        due.put("time", System.currentTimeMillis() - 1000L);
        due.put("last_played", System.currentTimeMillis() - 3600000L);
        db.update("chime", due, "_id = ?", new String[] {Long.toString(id)});
        // armed only peeks, so the alarm the scheduler armed can be fired again in the same test.
        armed(app).operation.send();
        ShadowLooper.idleMainLooper();
    }

    private static long time(SQLiteDatabase db, long id) {
        Cursor c = db.rawQuery("SELECT time FROM chime WHERE _id = ?", new String[] {Long.toString(id)});
        c.moveToFirst();
        long time = c.getLong(0);
        c.close();
        return time;
    }

    private static org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm armed(Context context) {
        // peekNextScheduledAlarm leaves the alarm on the shadow's list, unlike
        // getNextScheduledAlarm in ChimeAlarmSchedulerTest.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    private static Intent armedIntent(Context context) {
        return shadowOf(armed(context).operation).getSavedIntent();
    }

    @Test
    public void theWidgetClickTogglesThePauseAndItsIcon() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Creates a widget for ChimeWidgetProvider from the chime_w layout and returns its id.
        int widget = shadowOf(widgets).createWidget(ChimeWidgetProvider.class, LayoutIds.chime_w);
        // The first click turns the pause on, sets the icon to DrawableIds.qmxaq_ldnybh_pfs and
        // arms an alarm; a second click on the icon turns it off.
        shadowOf(widgets).getViewFor(widget).findViewById(ViewIds.knsuqo_dwyCvine).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AlarmStateStore.isActive(app));
        // The view is fetched from the widget again after the click instead of reusing the clicked
        // one.
        ImageView icon = shadowOf(widgets).getViewFor(widget).findViewById(ViewIds.knsuqo_dwyCvine);
        assertEquals(DrawableIds.qmxaq_ldnybh_pfs, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertNotNull(armed(app));
        icon.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AlarmStateStore.isActive(app));

        // Several widgets removed at once all leave the stored list.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("wid", "3#7#9").commit();
        // "wid" holds widget ids joined by '#', so removing 3 and 9 from "3#7#9" leaves "7".
        new ChimeWidgetProvider().onDeleted(app, new int[] {3, 9});
        assertEquals("7", PreferenceManager.getDefaultSharedPreferences(app).getString("wid", null));
    }

    @Test
    public void theKeepAliveServiceStartsWithTheAppAndStaysForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // With preference "z" true, starting the activity also starts AlarmClockController.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("z", true).commit();
        startup.AppVersion.startScreen = 0;
        Robolectric.buildActivity(AdsHostActivity.class).setup();
        ShadowLooper.idleMainLooper();
        Intent started;
        // Drains the started services one by one until AlarmClockController appears; a null means
        // it never started, and the assertion fails.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !AlarmClockController.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);

        // create alone, without startCommand, already puts the service in the foreground with
        // notification 1026.
        ServiceController<AlarmClockController> service = Robolectric.buildService(AlarmClockController.class, started).create();
        assertEquals(1026, shadowOf(service.get()).getLastForegroundNotificationId());
        // When the task is removed, the service schedules an alarm whose intent targets
        // AlarmClockController again.
        service.get().onTaskRemoved(started);
        assertEquals(AlarmClockController.class.getName(), shadowOf(armed(app).operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void thePauseScreenAsksForPremiumFirst() {
        // startScreen is reset so that the 17 asserted below can only come from this navigation.
        startup.AppVersion.startScreen = 0;
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        com.google.android.material.bottomappbar.BottomAppBar bar = activity.findViewById(ViewIds.qmxaqCpooylfyLifh_qodBdodgj);
        // Choosing the bottom bar's menu item opens TurnOffChimesFragment in the main container.
        bar.getMenu().performIdentifierAction(ViewIds.qmr_yzcp_uxhehoemLxgf_ipbfObOgfCvnbse, 0);
        ShadowLooper.idleMainLooper();
        TurnOffChimesFragment screen = (TurnOffChimesFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
        assertEquals(17, startup.AppVersion.startScreen);

        // The timed button opens the dialog tagged "aa" and sets no pause: the pause is inactive
        // and its time is 0.
        screen.timedButton.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("aa"));
        assertFalse(AlarmStateStore.isActive(activity));
        assertEquals(0L, AlarmStateStore.getTime(activity));
    }
}
