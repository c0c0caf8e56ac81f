/*
 * Checked exception whose only content is a wrapped cause.
 */
package app.tts.error;

public final class TtsStateException extends Exception {
    public TtsStateException(Throwable cause) {
        super(cause);
    }
}
