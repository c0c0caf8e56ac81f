package ttscheck;

import app.tts2.TtsCheckController;

/** The activity that runs the text-to-speech engine check. */
public interface TtsCheckHost {

    void startTtsCheck();

    TtsCheckController getTtsManager();

    void onCheckFinished();
}
