/*
 * Checks the player the main activity lends through its PlayerProvider interface. Once the
 * activity is set up and the main looper idled, getPlayer returns a player on the music stream;
 * after pause, stop and destroy it returns null.
 */
package app.media2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;

import com.drabedex.cymevik.free.AdsHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The main activity's shared player, which the editor and the TTS screens borrow: music stream while it lives, released with it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerProviderTest {

    @Test
    public void theStartedActivityLendsAMusicPlayerAndReleasesIt() {
        // Set before the build so the activity opens screen 0, whatever an earlier navigation left
        // in this static field.
        startup.AppVersion.startScreen = 0;
        ActivityController<AdsHostActivity> controller = Robolectric.buildActivity(AdsHostActivity.class).setup();
        // Runs the work posted during setup, so the player exists before getPlayer is read.
        ShadowLooper.idleMainLooper();
        PlayerProvider provider = controller.get();
        assertEquals(AudioManager.STREAM_MUSIC, shadowOf(provider.getPlayer()).getTheAudioStreamType());

        controller.pause().stop().destroy();
        assertNull(provider.getPlayer());
    }
}
