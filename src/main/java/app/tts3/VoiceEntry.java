/*
 * Wraps one platform Voice with flags for availability, gender and preference.
 */
package app.tts3;

import android.annotation.TargetApi;
import android.speech.tts.Voice;

@TargetApi(21)
public final class VoiceEntry {

    public Voice voice;
    public boolean available;

    public boolean female;
    public boolean male;
    public boolean preferred;

}
