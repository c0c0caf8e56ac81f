/*
 * Shows the manager's queued dialog once the manager's state reports ready, building it by
 * reflection from the pending dialog class, attaching its arguments and passing it to
 * showFragment.
 */
package app.core;

import androidx.fragment.app.DialogFragment;

import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;

public final class DialogShowTask implements Runnable {
    public final DialogManagerImpl manager;

    public DialogShowTask(DialogManagerImpl dialogManagerImpl) {
        this.manager = dialogManagerImpl;
    }

    @Override
    public final void run() {
        DialogManagerImpl dialogManagerImpl = this.manager;
        // When not ready nothing happens and the pending dialog stays queued for a later run.
        if (dialogManagerImpl.state.isReady()) {
            try {
                if (dialogManagerImpl.pendingDialog != null) {
                    DialogFragment dialogFragment = null;
                    try {
                        // Needs a public no-argument constructor; if creation throws, the error is
                        // printed and the pending entry is kept.
                        dialogFragment = dialogManagerImpl.pendingDialog.dialogClass.newInstance();
                    } catch (Exception e) { e.printStackTrace(); }
                    if (dialogFragment != null) {
                        if (dialogManagerImpl.pendingDialog.arguments != null)
                            dialogFragment.setArguments(dialogManagerImpl.pendingDialog.arguments);
                        dialogManagerImpl.showFragment(dialogFragment);
                        // Cleared only after showFragment returns, so an exception there leaves
                        // the dialog pending.
                        dialogManagerImpl.pendingDialog = null;
                    }
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
}
