/*
 * Drives AlarmClockBackgroundService through its play, safe-destroy and pause commands. The
 * service does its work on workerThread's looper, so each step idles that looper, and the shadow
 * media player plays the three-second media that playChime registers. playing is public and static
 * because ChimeReceiverTest uses it too, building the service from the intent the receiver
 * started.
 */
package app.ringtone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import org.robolectric.RuntimeEnvironment;
import com.drabedex.cymevik.free.service.alarmclock.AlarmClockBackgroundService;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    /** Hands the created service its intent, as startService does, and lets its worker start the player. */
    public static AlarmClockBackgroundService playing(ServiceController<AlarmClockBackgroundService> controller) {
        AlarmClockBackgroundService service = controller.get();
        // The first idle runs the work posted while the service was created; startCommand then
        // delivers the intent, and the second idle lets the worker start the player.
        Looper worker = service.workerThread.getLooper();
        shadowOf(worker).idle();
        controller.startCommand(0, 1);
        shadowOf(worker).idle();
        assertTrue(service.isPlaying());
        return service;
    }

    /** A play intent for a three-second chime at /sdcard/chime.mp3. */
    public static Intent playChime() {
        // Without this media info the shadow player can't prepare the path; 3000 ms is the length
        // each run takes on the idled looper's clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/chime.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return new Intent(RuntimeEnvironment.getApplication(), AlarmClockBackgroundService.class)
                .setAction("com.drabedex.cymevik.ACTION_PLAYSONG").putExtra("INTENT_SongPath", "/sdcard/chime.mp3");
    }

    @Test
    public void playsAPreviewAndStopsItselfAfterwards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = playChime();
        intent.putExtra("INTENT_SongVolume", 60);
        intent.putExtra("INTENT_StreamType", 0);
        intent.putExtra("INTENT_RepeatCount", 2);
        intent.putExtra("KEY_SHOW_NOTIFICATION", true);
        intent.putExtra("KEY_NOTIFICATION_TITLE", "Chime");
        RingtoneService.stopRequested = true;
        ServiceController<AlarmClockBackgroundService> controller = Robolectric.buildService(AlarmClockBackgroundService.class, intent).create();
        AlarmClockBackgroundService service = playing(controller);
        Looper worker = service.workerThread.getLooper();
        assertEquals(1, service.queue.size());   // the second run waits in the queue
        // KEY_SHOW_NOTIFICATION puts the service in the foreground.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Each 3.5 s idle covers one three-second run; the last 6 s leaves time for the end of
        // playback and the self-stop.
        shadowOf(worker).idleFor(Duration.ofMillis(3500));
        shadowOf(worker).idleFor(Duration.ofMillis(3500));
        shadowOf(worker).idleFor(Duration.ofMillis(6000));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        boolean ended = false;
        // Only the suffix is matched, so the action's prefix doesn't matter.
        for (Intent b : broadcasts) ended |= b.getAction().endsWith(".ACTION_ENDOFSONG");
        assertTrue(ended);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void destroySafelySilencesARepeatedChimeAndEndsTheService() throws Exception {
        Intent intent = playChime();
        intent.putExtra("INTENT_RepeatCount", 2);
        ServiceController<AlarmClockBackgroundService> controller = Robolectric.buildService(AlarmClockBackgroundService.class, intent).create();
        AlarmClockBackgroundService service = playing(controller);
        Looper worker = service.workerThread.getLooper();

        // A second command with start id 2, handled on the worker, ends playback, and the service
        // stops itself even though a repeat was still due.
        controller.withIntent(new Intent("com.drabedex.cymevik.ACTION_DESTROY_SAFELY")).startCommand(0, 2);
        shadowOf(worker).idle();
        assertFalse(service.isPlaying());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void pausingAVibratingRingtoneStopsTheVibration() throws Exception {
        Intent intent = playChime();
        // INTENT_Vibrate starts the system vibrator along with playback.
        intent.putExtra("INTENT_Vibrate", true);
        ServiceController<AlarmClockBackgroundService> controller = Robolectric.buildService(AlarmClockBackgroundService.class, intent).create();
        AlarmClockBackgroundService service = playing(controller);
        Vibrator v = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(v).isVibrating());

        // Pausing must end both the sound and the vibration.
        controller.withIntent(new Intent("com.drabedex.cymevik.ACTION_PAUSESONG")).startCommand(0, 2);
        shadowOf(service.workerThread.getLooper()).idle();
        assertFalse(service.isPlaying());
        assertFalse(shadowOf(v).isVibrating());
    }
}
