/*
 * Positive-button handler for ConfirmDialogFragment. It dismisses the dialog first, then hands
 * flag (the fragment's isInit) to onDialogConfirmed.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ConfirmDialogFragment fragment;
    public final AlertDialog dialog;
    public final boolean flag;

    public ConfirmClickListener(ConfirmDialogFragment fragment, AlertDialog dialog, boolean flag) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        fragment.onDialogConfirmed(flag);
    }
}
