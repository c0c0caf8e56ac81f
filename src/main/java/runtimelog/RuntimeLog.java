package runtimelog;

import android.util.Log;

public final class RuntimeLog {
    public static void logIfLoggable(String str, String format, Object arg1) {
        String tag = "TRuntime.".concat(str);
        // The format runs only when debug logging is enabled for the prefixed tag.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            String.format(format, arg1);
        }
    }
}
