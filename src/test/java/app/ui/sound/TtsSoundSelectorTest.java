/*
 * Drives the chime editor's TTS row through its setters on a bare activity. The first test sends a
 * preference change for the row's key and expects the old sound file deleted, the cached value
 * reset to 0 and the key and text handed to the generator callback. The second clicks play, reads
 * the started service intent to check the stream type travels as an int, then builds the playback
 * service from that same intent and checks the player uses the notification stream and the row's
 * file. In both tests every setter runs before the change or click that relies on it.
 */
package app.ui.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.cymevik.view.TtsSoundSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.chime2.ChimeSchedule;
import app.ringtone.PlayerServiceTest;
import app.ringtone.StreamType;
import app.tts2.TtsEntries;
import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.cymevik.free.service.alarmclock.AlarmClockBackgroundService;
import sound.SoundCache;

/** The chime editor's TTS row: a changed text drops the old sound file and asks for a new one. */
@RunWith(RobolectricTestRunner.class)
public class TtsSoundSelectorTest {

    @Test
    public void changedTextDropsTheFileAndRequestsGeneration() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TtsSoundSelector selector = new TtsSoundSelector(activity, null);
        assertNotNull(selector.playButton);
        // The selector acts as its own media player service actions.
        assertSame(selector, selector.mediaPlayerServiceActions);

        File dir = activity.getCacheDir();
        // The provider maps a key to key.wav in the cache directory, so the test knows which file
        // the row will delete.
        selector.setCountdownSoundProvider(key -> new File(dir, key + ".wav").getPath());
        selector.setKey("key_test_sun");
        // setKey also hands the key to the row's text preference.
        assertEquals("key_test_sun", selector.ttsTextPreference.getKey());
        selector.setText("It is sunrise");
        final TtsEntries[] requested = new TtsEntries[1];
        // A one-element array holds the captured entries, since a lambda may only capture
        // effectively final locals.
        selector.setTtsGeneratorActions(entries -> requested[0] = entries);

        File old = new File(dir, "key_test_sun.wav");
        old.createNewFile();
        // Seeding 1200 makes the reset to 0 visible afterwards.
        SoundCache.getInstance(activity).setResult(1200, "key_test_sun");

        // The call passes null preferences and the row's own key.
        selector.onSharedPreferenceChanged(null, "key_test_sun");

        assertFalse(old.exists());
        assertEquals(Integer.valueOf(0), SoundCache.getInstance(activity).results.get("key_test_sun"));
        // The requested entries carry the key and the text set earlier, at index 0.
        assertEquals("key_test_sun", requested[0].keys[0]);
        assertEquals("It is sunrise", requested[0].texts[0]);
    }

    @Test
    public void playSendsTheChimeStreamAsANumberAndTheServicePlaysOnIt() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TtsSoundSelector selector = new TtsSoundSelector(activity, null);
        File dir = activity.getCacheDir();
        selector.setCountdownSoundProvider(key -> new File(dir, key + ".wav").getPath());
        selector.setKey("key_test_hour");
        selector.setChime(new ChimeSchedule(activity, 0, 1L));
        // A no-op generator callback, so nothing is captured here.
        selector.setTtsGeneratorActions(entries -> { });
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // The selector is attached under the activity's content view before play is clicked.
        root.addView(selector);
        // The chime plays at its percentage volume; the device prefers the notification stream.
        ChimeApplication.getDeviceProtectedPrefs(activity).edit().putBoolean("ac", true).commit();
        String path = new File(dir, "key_test_hour.wav").getPath();
        // ShadowMediaPlayer needs media info for a data source before it can open it: 1500 ms
        // long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1500, 0));

        selector.playButton.performClick();
        // The click starts a service; this reads back its intent.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Defaulting to -1 makes the assertion fail if the extra is missing or not an int.
        assertEquals(StreamType.STREAM_TYPE_PERCENTAGE_NOTIFICATION.value, play.getIntExtra("INTENT_StreamType", -1));

        ServiceController<AlarmClockBackgroundService> controller = Robolectric.buildService(AlarmClockBackgroundService.class, play).create();
        AlarmClockBackgroundService service = PlayerServiceTest.playing(controller);
        assertSame(StreamType.STREAM_TYPE_PERCENTAGE_NOTIFICATION, service.streamInfo);
        // The percentage notification type ends up as AudioManager.STREAM_NOTIFICATION on the
        // service's player.
        assertEquals(AudioManager.STREAM_NOTIFICATION, shadowOf(service.player).getTheAudioStreamType());
        assertEquals(DataSource.toDataSource(path), shadowOf(service.player).getDataSource());
    }
}
