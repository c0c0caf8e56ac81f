package crash;

import android.util.Log;

import app.logging.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's crash-report keys and breadcrumbs. Firebase Crashlytics is not served here, so the keys are
 * kept in memory and messages and exceptions go to the system log and the app's log file.
 */
public final class CrashReporter {

    private static CrashReporter instance;

    public final Map<String, String> customKeys = new HashMap<>();

    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public void setCustomKey(String key, String value) {
        synchronized (customKeys) {
            customKeys.put(key, value);
        }
    }

    public void log(String message) {
        Log.i("CrashReporter", message);
        Logger.getInstance().log(message);
    }

    public void recordException(Throwable throwable) {
        synchronized (customKeys) {
            Log.e("CrashReporter", "non-fatal " + customKeys, throwable);
        }
        Logger.getInstance().log(Log.getStackTraceString(throwable));
    }
}
