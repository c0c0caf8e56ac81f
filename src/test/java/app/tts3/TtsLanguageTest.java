/*
 * Checks, under Robolectric, how locales turn into three-letter language tags and back, how an
 * engine's language list is ordered and answers a requested tag, how the value picker chooses a
 * tag by the default locale, and where key sound files go and how their durations are cached. The
 * tests share no state, except that the picker test changes the JVM-wide default locale and
 * restores it in a finally block.
 */
package app.tts3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import locale.LanguageTag;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import picker.ValuePicker;
import sound.AudioPathResolver;
import sound.SoundCache;

@RunWith(RobolectricTestRunner.class)
public class TtsLanguageTest {

    @Test
    public void languageTagUsesTheThreeLetterCodesOfCheckTtsData() {
        // The expected tag is the locale's three-letter language, a hyphen and its three-letter
        // country.
        assertEquals("eng-USA", new LanguageTag(Locale.US).getTag());
        assertEquals("deu-DEU", new LanguageTag(Locale.GERMANY).getTag());
        // A locale with no country gives only the language part, with no trailing hyphen.
        assertEquals("fra", new LanguageTag(new Locale("fr")).getTag());
    }

    @Test
    public void localeParserGivesBackTheTwoLetterLocale() {
        assertEquals(Locale.US, new LanguageTag("eng-USA").getLocale());
        assertEquals(Locale.GERMANY, new LanguageTag("deu-DEU").getLocale());
        // A tag with only a language parses to a locale with an empty country, so it equals new
        // Locale("pl").
        assertEquals(new Locale("pl"), new LanguageTag("pol").getLocale());
    }

    @Test
    public void engineLanguagesAreSortedAndMatchedByTag() {
        TtsEngineList engine = new TtsEngineList("com.example.tts", "Example");
        engine.setLanguages(new ArrayList<>(Arrays.asList("fra-FRA", "eng-USA", "eng-GBR")));
        // setLanguages reorders the unsorted input so eng-GBR comes first, and each entry's name
        // is its locale's display name in the default locale.
        assertEquals("eng-GBR", engine.languages[0].locale);
        assertEquals(Locale.UK.getDisplayName(), engine.languages[0].name);

        VoiceChoice exact = engine.findLanguage("fra-FRA", false, false, null);
        assertEquals("fra-FRA", exact.voices.locale);
        // An exact match is flagged installed, unlike the fallback below.
        assertTrue(exact.installed);

        // No exact match: another country of the same language, flagged as a fallback; for
        // English, eng-USA is preferred.
        VoiceChoice fallback = engine.findLanguage("fra-CAN", false, false, null);
        assertEquals("fra-FRA", fallback.voices.locale);
        assertFalse(fallback.installed);
        assertEquals("eng-USA", engine.findLanguage("eng-AUS", false, false, null).voices.locale);

        // With the second flag set, the same request that fell back above yields null, so that
        // flag turns the fallback off.
        assertNull(engine.findLanguage("eng-AUS", true, false, null));
        // An empty tag finds nothing, not the first language.
        assertNull(engine.findLanguage("", false, false, null));
    }

    @Test
    public void valuePickerPrefersTheDeviceLocale() {
        // The default locale is global to the JVM, so it is saved here and put back in finally
        // even if an assertion fails.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            ValuePicker picker = new ValuePicker();
            picker.values = new CharSequence[] {"eng-USA", "deu-AUT", "deu-DEU"};
            // The device's own country wins even though deu-AUT comes earlier in the list.
            assertEquals("deu-DEU", picker.pick());
            picker.values = new CharSequence[] {"fra-FRA", "deu-AUT"};
            assertEquals("deu-AUT", picker.pick());
            picker.values = new CharSequence[] {"fra-FRA", "eng-USA"};
            // With no German tag at all, eng-USA is chosen over fra-FRA, which is listed first.
            assertEquals("eng-USA", picker.pick());
            picker.values = new CharSequence[0];
            // An empty list yields an empty string, not null.
            assertEquals("", picker.pick());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void soundFilesLiveInOneDirectoryPerKey() {
        Context context = RuntimeEnvironment.getApplication();
        AudioPathResolver resolver = AudioPathResolver.create(context, new String[] {"h1"});
        assertTrue(resolver.getSoundPath("h1").startsWith(AudioPathResolver.getSoundDir(context)));
        // Each key's file is the key plus ".wav", directly inside the sound directory.
        assertTrue(resolver.getSoundPath("h1").endsWith("/h1.wav"));
        SoundCache cache = SoundCache.getInstance(context);
        // The cache stores the number under the key; clear then empties the whole map.
        cache.setResult(1200, "h1");
        assertEquals(Integer.valueOf(1200), cache.results.get("h1"));
        cache.clear();
        assertTrue(cache.results.isEmpty());
    }
}
