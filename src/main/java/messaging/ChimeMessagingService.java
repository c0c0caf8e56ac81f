/*
 * Turns each incoming Firebase message that carries a notification payload into a local
 * notification; data-only messages are ignored. Subclasses supply the small icon, the activity to
 * open and a fallback title. The message's data entries travel as extras on the launch intent.
 * Every notification is posted under one fixed id.
 */
package messaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public abstract class ChimeMessagingService extends FirebaseMessagingService {

    public abstract int getNotificationIcon();

    public abstract Class<?> getNotificationActivity();

    public abstract String getDefaultTitle();

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        if (remoteMessage.getNotification() != null) {
            String text = remoteMessage.getNotification().getBody();
            Intent intent = new Intent(this, getNotificationActivity());
            intent.addFlags(67108864);
            // the data payload is built from the message extras on first access
            Map<String, String> data = remoteMessage.getData();

            // Each data key and value becomes a string extra, so the opened activity can read the
            // payload.
            for (Map.Entry<String, String> e : data.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
            // Fixed request code 1: intents that differ only in extras resolve to the same
            // PendingIntent, so the earlier one is cancelled and this message's extras are carried.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, 1140850688 | PendingIntent.FLAG_CANCEL_CURRENT);
            // The subclass title is used when the message title is null or empty.
            String notificationTitle = getDefaultTitle();
            if (!TextUtils.isEmpty(remoteMessage.getNotification().getTitle())) {
                notificationTitle = remoteMessage.getNotification().getTitle();
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(2);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "cxchime");
            int notificationIcon = getNotificationIcon();
            notificationBuilder.setSmallIcon(notificationIcon);
            notificationBuilder.setContentTitle(notificationTitle);
            notificationBuilder.setContentText(remoteMessage.getNotification().getBody());
            // Tapping the notification removes it.
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            // The fixed id 52312 makes each new message replace the notification already shown
            // instead of adding another.
            notificationManager.notify(52312, notificationBuilder.build());
        }

    }
}
