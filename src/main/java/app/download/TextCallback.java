/*
 * Receives fetched text on success, or a failure signal, from the text-loading tasks.
 */
package app.download;

public interface TextCallback {
    void onResult(String text);
    void onFailed();
}
