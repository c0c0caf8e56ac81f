package app.ui.lists;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes the dialog for any button, and which is ignored.
        dialog.dismiss();
    }
}
