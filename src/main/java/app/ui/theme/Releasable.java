/*
 * Lets a holder give up its resources through a single release call.
 */
package app.ui.theme;

public interface Releasable {
    void release();
}
