package reporting;

import android.util.Log;

/** Records a handled exception in the log. */
public final class ErrorReporter {

    public static void logException(Exception e) {
        Log.w("ErrorReporter", e);
    }
}
