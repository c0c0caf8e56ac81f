/*
 * Dialog cancel listener that only sets the owning task's cancelled flag, which its background
 * loop polls; the AsyncTask itself is not cancelled.
 */
package app.tts.generation;

import android.content.DialogInterface;

public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    public final BaseProgressTask task;

    public ProgressCancelListener(BaseProgressTask task) {
        this.task = task;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        this.task.cancelled = true;
    }
}
