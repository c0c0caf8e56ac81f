package ttswrapper;

import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import locale.LanguageTag;

/**
 * Holds one platform TextToSpeech instance; callers reach the engine through textToSpeech.
 */
public final class TtsEngineWrapper {
    public final TextToSpeech textToSpeech;

    public TtsEngineWrapper(TextToSpeech textToSpeech) {
        this.textToSpeech = textToSpeech;
    }

    /**
     * The engine's available locales as tags in the form CHECK_TTS_DATA reports them ("eng-USA").
     * Empty when the engine lists none or the query fails.
     */
    public ArrayList<String> getAvailableLanguages() {
        ArrayList<String> tags = new ArrayList<>();
        Set<Locale> locales = null;
        try {
            locales = textToSpeech.getAvailableLanguages();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locales != null) {
            for (Locale locale : locales) {
                String tag = new LanguageTag(locale).getTag();
                if (!tags.contains(tag)) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }
}
