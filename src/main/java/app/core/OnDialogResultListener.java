/*
 * Host callback for dialog results and closing, each passing the originating fragment.
 */
package app.core;

import androidx.fragment.app.DialogFragment;

public interface OnDialogResultListener {
    void onDialogResult(int res, DialogFragment fragment);

    void onDialogClosed(boolean set, DialogFragment fragment);
}
