/*
 * Callback that receives a value when an operation begins and again when it ends.
 */
package app.callbacks;

public interface ValueCallback {
    void onBegin(Object value);
    void onEnd(Object value);
}
