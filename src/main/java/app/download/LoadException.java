/*
 * Checked exception that carries a message and the underlying cause of a failed load.
 */
package app.download;

public final class LoadException extends Exception {
    public LoadException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
