package app.tts3;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

/**
 * Opens the voice data installer of a TTS engine.
 */
public final class TtsDataLauncher {

    /**
     * An empty package lets the system pick the engine. An engine without an installer is only
     * logged.
     */
    public static void open(String enginePackage, Activity activity) {
        try {
            Intent intent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
            if (!TextUtils.isEmpty(enginePackage)) {
                intent.setPackage(enginePackage);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
