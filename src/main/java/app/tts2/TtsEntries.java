/*
 * Pairs TTS keys with texts by index and adds a CountdownSoundProvider; mismatched lengths, such
 * as 3 keys and 2 texts, throw IllegalStateException naming the key count.
 */
package app.tts2;

import countdown.CountdownSoundProvider;

public final class TtsEntries {
    public final String[] keys;
    public final CountdownSoundProvider keySettings;
    public final CharSequence[] texts;

    public TtsEntries(String[] Keys, CharSequence[] texts, CountdownSoundProvider keySettings) {
        if (Keys.length != texts.length) {
            throw new IllegalStateException("Tts keys and texts lenght must be equal, " + Keys.length);
        }
        this.keys = Keys;
        this.texts = texts;
        this.keySettings = keySettings;
    }
}
