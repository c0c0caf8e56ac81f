package app.tts3;

import android.text.TextUtils;

import java.util.ArrayList;

import locale.LanguageTag;
import ttswrapper.TtsEngineWrapper;

/**
 * Voices grouped under one name and locale; entries holds VoiceEntry objects.
 */
public final class VoiceSet {

    public  String         name;
    public  TtsEngineList provider;
    public  String         locale;
    public  ArrayList       entries;

    // Picks the highest-quality voice; on equal quality a local voice wins.
    public final VoiceEntry findBestVoice(boolean onlyDownloaded) {
        ArrayList entries = this.entries;
        VoiceEntry result = null;
        if (entries != null && entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                if ((!onlyDownloaded) || ((VoiceEntry)entries.get(i)).available) {
                    VoiceEntry entry = result;
                    if (result == null) {
                        entry = (VoiceEntry)entries.get(i);
                    } else {
                        android.speech.tts.Voice foundVoice = entry.voice;
                        int quality2 = ((VoiceEntry)entries.get(i)).voice.getQuality();
                        int quality1 = foundVoice.getQuality();
                        // A strictly higher quality always replaces the current pick. An equal
                        // quality replaces it only when female, so among equals the last female
                        // entry wins, and otherwise the first one stays.
                        if (quality2 > quality1) {
                            entry = (VoiceEntry)entries.get(i);
                        } else if ((((VoiceEntry)entries.get(i)).voice.getQuality() >= foundVoice.getQuality()) && (((VoiceEntry)entries.get(i)).female)) {
                            entry = (VoiceEntry)entries.get(i);
                        }
                    }
                    result = entry;
                }
            }
        }
        // Null when entries is null or empty, or when onlyDownloaded is set and no entry is
        // available.
        return result;
    }

    /**
     * Exact, case-sensitive match on the voice name; the first match wins. Null for an empty name,
     * no entries or no match.
     */
    public final VoiceEntry findVoiceByName(String name) {
        ArrayList entries = this.entries;
        if (entries != null && entries.size() > 0) {
            if (!TextUtils.isEmpty(name)) {
                for (int i = 0; i < entries.size(); i++) {
                    if (name.equals(((VoiceEntry)entries.get(i)).voice.getName())) {
                        return (VoiceEntry) entries.get(i);
                    }
                }
            }
        }
        return null;
    }
    /**
     * Any available entry gives true. Entries that are present but none available give false
     * without asking the engine; only an empty set queries wrapper.
     */
    public final boolean isInstalled(TtsEngineWrapper wrapper) {
        ArrayList voiceEntries =entries;
        boolean result = false;
        if (voiceEntries != null && voiceEntries.size() > 0) {
            for (int i = 0; i < voiceEntries.size(); i++) {
                if (((VoiceEntry)voiceEntries.get(i)).available) {
                    return true;
                }
            }
            return false;
        }
            if(wrapper == null)
            { result= false;
                } else {
                    // 0, 1 and 2 mean the language (with or without country/variant) is available
                    int service = wrapper.textToSpeech.isLanguageAvailable(new LanguageTag(this.locale).getLocale());
                    if (0 ==  service || 1 == service || 2 == service) result = true; else result = false;
                }return result;
    }

    /**
     * Passes null, so an empty set reports Installed: false without any engine query.
     */
    @Override
    public final String toString() {

        return "Name: " + name + ", Locale: " + locale +
                ", Installed: " + isInstalled(null);
    }
}
