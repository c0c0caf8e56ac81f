/*
 * Downloads URLs to files on a single worker thread, writing each one to a temporary file beside
 * its target and then renaming it into place. The executor has one thread and an unbounded queue,
 * so submitted Download jobs run one at a time, in submission order. Each Download reports through
 * its callback once: onDownloaded with the target on success, or onFailed on any exception.
 */
package app.download;

import app.io.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FileDownloader {
    public FileDownloader(File directory) {
        this.directory = directory;
    }

    public final File directory;
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    public static final class Download implements Runnable {
        public DownloadCallback callback;
        public String url;
        public File target;

        @Override
        public final void run() {
            DownloadCallback handler = this.callback;
            String url = this.url;
            File target = this.target;

            InputStream input = null;
            FileOutputStream output = null;
            File tmpFile = null;
            try {
                // The .tmp suffix keeps a partial download off the target path; for example, a
                // target of app.apk is written first as app.apk.tmp.
                tmpFile = new File(target.getAbsolutePath() + ".tmp");
                 {
                    HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();
                    // Connecting waits at most 15 seconds and each read at most 30 seconds before
                    // throwing, and either timeout leads to onFailed.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    input = connection.getInputStream();
                    output = new FileOutputStream(tmpFile);
                    StreamUtils.copy(output, input);
                }
                tmpFile.renameTo(target);
            } catch (Exception e) {
                try {
                    tmpFile.delete();
                } catch (Exception ignored) { }
                e.printStackTrace();
                {
                    // Nulling target skips the onDownloaded call after the finally block.
                    target = null;
                    handler.onFailed();
                }
            } finally {
                StreamUtils.closeQuietly(input);
                StreamUtils.closeQuietly(output);
            }
            if (target != null) {
                handler.onDownloaded(target);
            }
        }
    }
}
