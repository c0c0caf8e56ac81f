/*
 * Checked exception whose only content is a wrapped cause, given when it is built.
 */
package app.tts.error;

public final class TtsWrappedException extends Exception {
    public TtsWrappedException(Throwable cause) {
        super(cause);
    }
}
