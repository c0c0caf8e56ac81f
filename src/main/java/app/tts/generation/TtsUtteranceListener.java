/*
 * Passes engine utterance callbacks to the generation task, so each finished utterance id sets its
 * done flag.
 */
package app.tts.generation;

import android.speech.tts.UtteranceProgressListener;

public final class TtsUtteranceListener extends UtteranceProgressListener {
    public final GenerateTtsTask owner;

    public TtsUtteranceListener(GenerateTtsTask task) {
        this.owner = task;
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onDone(String utteranceId) {
        this.owner.markDone(utteranceId);
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onError(String utteranceId) {
        this.owner.markDone(utteranceId);
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onStart(String utteranceId) {
    }
}
