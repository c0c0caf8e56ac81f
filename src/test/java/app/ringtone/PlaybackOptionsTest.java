/*
 * Checks how PlaybackOptions reads a play request from a Bundle, including its defaults, the
 * derived audio usage and the ramp flag. Also checks how StreamType values convert to strings and
 * audio streams, and where VolumeRamp places its start index.
 */
package app.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.os.Bundle;

import app.media.PlaybackOptions;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import volume.VolumeRamp;
import volume.VolumeStep;

@RunWith(RobolectricTestRunner.class)
public class PlaybackOptionsTest {

    @Test
    public void anEmptyRequestGetsTheDefaults() {
        PlaybackOptions options = new PlaybackOptions(new Bundle());
        assertEquals(-1, options.songVolume);
        assertEquals(1, options.repeatCount);
        assertEquals(0, options.streamType);
        assertEquals(0, options.responseId);
        // 60000 ms is the ramp time used when the request names none.
        assertEquals(60000, options.increasingTime);
        assertEquals("CODE_default_alarm", options.defaultSongType);
        // Stream 0 (volume in percent, on the alarm stream) plays as an alarm.
        assertEquals(4, options.audioUsageType);
        assertFalse(options.increasing);
        assertFalse(options.looping);
        assertFalse(options.queue);
    }

    @Test
    public void aChimeRequestIsReadBack() {
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_SongPath", "/sdcard/chime.ogg");
        bundle.putString("INTENT_DefaultSongType", "CODE_default_notification");
        bundle.putInt("INTENT_SongVolume", 80);
        bundle.putInt("INTENT_StreamType", 2);
        bundle.putInt("INTENT_RepeatCount", 3);
        bundle.putBoolean("INTENT_Vibrate", true);
        PlaybackOptions options = new PlaybackOptions(bundle);
        assertEquals("/sdcard/chime.ogg", options.songPath);
        assertEquals("CODE_default_notification", options.defaultSongType);
        assertEquals(80, options.songVolume);
        assertEquals(3, options.repeatCount);
        assertTrue(options.vibrate);
        // Music stream plays as media unless the request names a usage.
        assertEquals(1, options.audioUsageType);
        // The same bundle with a usage added: the named value 5 wins over the stream's default.
        bundle.putInt("INTENT_AudioUsageType", 5);
        assertEquals(5, new PlaybackOptions(bundle).audioUsageType);
    }

    @Test
    public void rampingNeedsAVolumeAboveItsStart() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("INTENT_Increasing", true);
        bundle.putInt("INTENT_IncreasingStartValue", 20);
        bundle.putInt("INTENT_SongVolume", 80);
        // The ramp stays on only while its start lies below the target volume: 20 < 80 keeps it,
        // while 90 > 80 turns it off even though INTENT_Increasing is still true.
        assertTrue(new PlaybackOptions(bundle).increasing);
        bundle.putInt("INTENT_IncreasingStartValue", 90);
        assertFalse(new PlaybackOptions(bundle).increasing);
    }

    @Test
    public void streamTypesRoundTripAndMapToAudioStreams() {
        // Each value from 0 to 6 maps to a type whose value and string form both lead back to that
        // same type.
        for (int v = 0; v <= 6; v++) {
            StreamType type = StreamType.fromValue(v);
            assertEquals(v, type.value);
            assertSame(type, StreamType.fromString(type.toString()));
        }
        // An unknown value such as 9 falls back to the percentage type.
        assertSame(StreamType.STREAM_TYPE_PERCENTAGE, StreamType.fromValue(9));
        assertEquals(AudioManager.STREAM_ALARM, StreamType.toAudioStream(StreamType.STREAM_TYPE_PERCENTAGE));
        assertEquals(AudioManager.STREAM_NOTIFICATION, StreamType.toAudioStream(StreamType.STREAM_TYPE_PERCENTAGE_NOTIFICATION));
        // fromString accepts "2" and yields a type on the music stream.
        assertEquals(AudioManager.STREAM_MUSIC, StreamType.toAudioStream(StreamType.fromString("2")));
    }

    @Test
    public void theRampStartsInProportionAndStaysInRange() {
        VolumeRamp ramp = new VolumeRamp();
        ramp.steps = new ArrayList<>();
        // Adds 216 empty steps; the start index is the volume percent times the step count,
        // clamped to the list.
        for (int i = 0; i < 216; i++) {
            ramp.steps.add(new VolumeStep());
        }
        ramp.setStartVolume(50);
        // 50 * 216 / 100 = 108.
        assertEquals(108, ramp.currentIndex);
        ramp.setStartVolume(-1);
        // -1 clamps to the first step.
        assertEquals(0, ramp.currentIndex);
        ramp.setStartVolume(100);
        // 100 * 216 / 100 = 216, one past the end, so the last index, 215, is used.
        assertEquals(215, ramp.currentIndex);
        ramp.steps.clear();
        ramp.setStartVolume(50);
        // With no steps the index stays 0.
        assertEquals(0, ramp.currentIndex);
    }
}
