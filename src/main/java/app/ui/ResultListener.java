/*
 * Callback that learns only whether the result was positive: CustomDialog passes result ==
 * BUTTON_POSITIVE on dismiss and false on key code 4.
 */
package app.ui;

public interface ResultListener{
    void onResult(boolean positive);
}
