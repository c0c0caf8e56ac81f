/*
 * Looks up the NotificationManager once, at construction, and stores the result as is;
 * getSystemService returns null for an unavailable service.
 */
package notifications;

import android.app.NotificationManager;
import android.content.Context;

/** The system's notification manager for a context. */
public final class NotificationHelper {
    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
