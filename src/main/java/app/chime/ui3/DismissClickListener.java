/*
 * Dialog button listener with an empty body, used for a button that only closes the dialog.
 */
package app.chime.ui3;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
