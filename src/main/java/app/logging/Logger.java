/*
 * Buffers log messages in memory and appends them to a text file in the app's cache directory from
 * one background thread. init must run first to set the file paths; until then log and enqueue
 * drop messages. Each enqueue submits the shared FlushTask, which waits five seconds and writes
 * out everything pending, so bursts are batched and later runs find the list empty. After a write,
 * trimLog cuts the file to its last maxLines lines when maxLines is positive.
 */
package app.logging;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.drabedex.cymevik.application.ChimeApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Logger {
    public static Logger instance = null;
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public File logFile;
    public File tempFile;
    public ExecutorService executor;

    /**
     * Shared between callers and the executor thread; every access synchronizes on the list
     * itself.
     */
    public final ArrayList<LogEntry> pendingEntries = new ArrayList<>();
    /**
     * Zero or less turns trimming off.
     */
    public int maxLines = 0;
    public final FlushTask flushTask = new FlushTask();

    public static Logger getInstance() {
        if (instance == null)
            instance = new Logger();
        return instance;
    }

    public static boolean isLoggingEnabled(Context context) {
        // Read from device-protected storage, so the setting is readable before the user unlocks
        // the device; it defaults to false.
        return PreferenceManager.getDefaultSharedPreferences(context.createDeviceProtectedStorageContext()).getBoolean("LOGGING_ENABLED", false);
    }

    public final class FlushTask implements Runnable {
        @Override
        public void run() {
            if (logFile != null) {
                synchronized (pendingEntries) {
                    // Returning when nothing is pending lets queued repeat runs finish at once
                    // after an earlier run has flushed.
                    if (pendingEntries.isEmpty())
                        return;
                }
                try {
                    // The sleep lets further messages gather so one write covers them; an
                    // interrupt skips that flush, leaving the entries for a later run.
                    Thread.sleep(5000L);
                    flush();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gives the formatted time, " | ", then the message; a null or empty message leaves just the
     * time and separator.
     */
    public static String formatEntry(LogEntry entry) {
        StringBuilder sb = new StringBuilder();
        Date date = new Date(entry.timestamp);
        sb.append(dateFormat.format(date));
        sb.append(" | ");
        String message = entry.message;
        if (!TextUtils.isEmpty(message))
            sb.append(message);
        return sb.toString();
    }

    public final void trimLog() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(logFile));
        BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile));
        int lineCount = 0;
        while (reader.readLine() != null)
            lineCount++;
        if (lineCount > maxLines) {
            reader.close();
            reader = new BufferedReader(new FileReader(logFile));
            String line;
            for (int i = 0; (line = reader.readLine()) != null; i++)
                if (i >= lineCount - maxLines) {
                    line = new StringBuilder(line).append(System.getProperty("line.separator")).toString();
                    writer.write(line);
                }
            writer.close();
            reader.close();
            logFile.delete();
            tempFile.renameTo(logFile);
        } else {
            writer.close();
            reader.close();
            // Opening the writer above already created tempFile, so it is removed when no trim is
            // needed.
            tempFile.delete();
        }
    }

    public final void log(String message) {
        try {
            // Null messages and an uninitialised logger are ignored; any exception is printed, not
            // thrown to the caller.
            if (logFile != null && message != null) {
                long timestamp = System.currentTimeMillis();
                LogEntry entry = new LogEntry();
                entry.timestamp = timestamp;
                entry.message = message;
                enqueue(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void enqueue(LogEntry entry) {
        if (logFile != null) {
            synchronized (pendingEntries) {
                pendingEntries.add(entry);
            }
            if (logFile != null) {
                FlushTask task = flushTask;
                synchronized (this) {
                    // The executor is created once under the instance lock; being single-threaded,
                    // it runs flush tasks one at a time in order.
                    if (executor == null)
                        executor = Executors.newSingleThreadExecutor();
                }
                executor.execute(task);
            }
        }
    }

    public final void init(ChimeApplication application) {
        try {
            synchronized (pendingEntries) {
                // Drops anything queued before the paths were set.
                pendingEntries.clear();
            }
            logFile = new File(application.getCacheDir(), "logs.txt");
            tempFile = new File(application.getCacheDir(), "logs_temp.txt");
            // Asks the media scanner to index the log path; NoOpScanListener ignores the result.
            MediaScannerConnection.scanFile(application, new String[]{logFile.getPath()}, null, new NoOpScanListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void flush() {
        PrintWriter writer = null;
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            ArrayList<LogEntry> tempEntries;
            synchronized (pendingEntries) {
                // Entries are copied and cleared under the lock, so new messages can queue while
                // the file is written.
                tempEntries = new ArrayList<>(pendingEntries);
                pendingEntries.clear();
            }
            // Append mode keeps the lines already in the file.
            fileWriter = new FileWriter(logFile, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            writer = new PrintWriter(bufferedWriter);
            for (LogEntry entry : tempEntries) {
                writer.println(formatEntry(entry));
            }
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Close each writer on its own, ignoring failures
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException ignored) {
                }
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException ignored) {
                }
            }
        }

        if (maxLines > 0) {
            try {
                trimLog();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
