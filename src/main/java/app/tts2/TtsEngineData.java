/*
 * Groups an array of engine names with an AudioPathResolver and a settings provider; the
 * SoundCache passed in is stored as the CountdownObserverTimesProvider.
 */
package app.tts2;

import countdown.CountdownObserverTimesProvider;
import sound.AudioPathResolver;
import sound.SoundCache;

public final class TtsEngineData {
    public final String[] engineNames;
    public final AudioPathResolver entries;
    public final CountdownObserverTimesProvider settings;

    public TtsEngineData(String[] engineNames, AudioPathResolver audioPathResolver, SoundCache soundCache) {
        this.engineNames = engineNames;
        this.entries = audioPathResolver;
        this.settings = soundCache;
    }
}
