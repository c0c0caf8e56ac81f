/*
 * Receives the outcome of a FileDownloader.Download: the saved file, or a failure.
 */
package app.download;

import java.io.File;

public interface DownloadCallback {
    void onDownloaded(File file);
    void onFailed();
}
