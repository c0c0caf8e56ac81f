/*
 * Negative-button handler for ConfirmDialogFragment. It always dismisses the dialog, and when flag
 * is false it also finishes the fragment's activity.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final ConfirmDialogFragment fragment;
    public final AlertDialog dialog;
    public final boolean flag;

    public CancelClickListener(ConfirmDialogFragment fragment, AlertDialog dialog, boolean flag) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        // flag carries the fragment's isInit, so only the non-init variant of the dialog closes
        // the activity on cancel.
        if (!flag) {
            fragment.getActivity().finish();
        }
    }
}
