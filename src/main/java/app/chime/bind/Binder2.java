/*
 * Declares a bindable item that gives a text label and fills a RowHolder.
 */
package app.chime.bind;

import app.rows.RowHolder;

public interface Binder2 {
    String getLabel();

    void bind(RowHolder holder);
}
