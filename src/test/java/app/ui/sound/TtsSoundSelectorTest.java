/*
 * Pending: not on the test source path yet. The selector inflates LayoutResources
 * .cx_view_ttssoundselector_material, whose number (0x7f0d0045) LayoutResources assigns in a static
 * block that build/resgen.py does not read, so public.xml does not pin it and the number names no
 * layout of this build. With that layout pinned at 0x7f0d0045 it passed; move it to
 * src/test/java/app/ui/sound then.
 */
package app.ui.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.cymevik.view.TtsSoundSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.tts2.TtsEntries;
import sound.SoundCache;

/** The chime editor's TTS row: a changed text drops the old sound file and asks for a new one. */
@RunWith(RobolectricTestRunner.class)
public class TtsSoundSelectorTest {

    @Test
    public void changedTextDropsTheFileAndRequestsGeneration() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TtsSoundSelector selector = new TtsSoundSelector(activity, null);
        assertNotNull(selector.playButton);
        assertSame(selector, selector.mediaPlayerServiceActions);

        File dir = activity.getCacheDir();
        selector.setCountdownSoundProvider(key -> new File(dir, key + ".wav").getPath());
        selector.setKey("key_test_sun");
        assertEquals("key_test_sun", selector.ttsTextPreference.getKey());
        selector.setText("It is sunrise");
        final TtsEntries[] requested = new TtsEntries[1];
        selector.setTtsGeneratorActions(entries -> requested[0] = entries);

        File old = new File(dir, "key_test_sun.wav");
        old.createNewFile();
        SoundCache.getInstance(activity).setResult(1200, "key_test_sun");

        selector.onSharedPreferenceChanged(null, "key_test_sun");

        assertFalse(old.exists());
        assertEquals(Integer.valueOf(0), SoundCache.getInstance(activity).results.get("key_test_sun"));
        assertEquals("key_test_sun", requested[0].keys[0]);
        assertEquals("It is sunrise", requested[0].texts[0]);
    }
}
