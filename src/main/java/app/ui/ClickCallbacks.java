/*
 * Declares handlers for close and quit clicks, each given the clicked view.
 */
package app.ui;

import android.view.View;

public interface ClickCallbacks {
    void onCloseClick(View view);

    void onQuitClick(View view);
}
