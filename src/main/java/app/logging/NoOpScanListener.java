/*
 * Completion callback for the media scan of the log file; it ignores the result.
 */
package app.logging;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class NoOpScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String str, Uri uri) {
    }
}
