package database;

import android.content.Context;
import android.database.SQLException;
import android.os.UserManager;

import app.logging.Logger;
import crash.CrashReporter;

/** Records a failed database or media-store query in the app log and, once the user is unlocked, the crash reports. */
public final class DatabaseErrorLogger {
    public static void log(SQLException e, Context context) {
        if (Logger.isLoggingEnabled(context)) {
            Logger.getInstance().log("SQL error: " + e.getMessage());
        }
        UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (um != null && um.isUserUnlocked()) {
            CrashReporter.getInstance().recordException(e);
        }
    }
}
