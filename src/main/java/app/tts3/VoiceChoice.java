/*
 * Pairs a voice set with a flag telling whether it is installed.
 */
package app.tts3;

public final class VoiceChoice {
    public final VoiceSet voices;
    public final boolean installed;

    public VoiceChoice(VoiceSet set, boolean installed) {
        this.voices = set;
        this.installed = installed;
    }
}
