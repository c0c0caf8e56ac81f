package app.tts.generation;

/**
 * Generation cannot go on with the engine, which is named in the message.
 */
public final class TtsGenerationException extends Exception {
    public TtsGenerationException(String message) {
        super(message);
    }
}
