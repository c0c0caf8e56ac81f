/*
 * Drives the push-message service directly: a RemoteMessage built from a Bundle of keys goes into
 * onMessageReceived. The test then reads the posted notification from the shadowed
 * NotificationManager and follows its content PendingIntent to the intent it was built with. That
 * intent starts FreeMainActivity, and the fragment it settles on is checked. A second message,
 * read back under the same notification id, checks that the notification's intent carries the new
 * data and none of the old.
 */
package app.chime.alarm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabedex.cymevik.free.FreeMainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push message with a notification part becomes a local notification that opens the main activity, which acts on its data. */
@RunWith(RobolectricTestRunner.class)
public class NotificationConfigTest {

    @Test
    public void aPushMessageBecomesANotificationCarryingItsData() {
        // get() on the ServiceController returns the service without driving its lifecycle, so
        // onMessageReceived runs on an instance that was never created through onCreate.
        NotificationConfig service = Robolectric.buildService(NotificationConfig.class).get();
        Bundle message = new Bundle();
        message.putString("from", "sender");
        // With gcm.n.e set, RemoteMessage treats the gcm.n.* keys as its notification part, while
        // keys without that prefix, such as open_iap_view, stay in its data map.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "News");
        message.putString("gcm.n.body", "A new chime set");
        message.putString("open_iap_view", "1");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(52312);
        assertNotNull(notification);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new chime set", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent returns the intent the PendingIntent wraps, so its component and extras
        // can be checked without firing it.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FreeMainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("1", opens.getStringExtra("open_iap_view"));

        // Opened from the notification, the main activity acts on the extra: the premium screen (12).
        startup.AppVersion.startScreen = 0;
        FreeMainActivity activity = Robolectric.buildActivity(FreeMainActivity.class, opens).setup().get();
        // Idling runs the fragment transactions posted during setup, so the container already
        // holds the premium fragment when it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(premium.PremiumFragment.class,
                activity.getSupportFragmentManager().findFragmentById(res.ViewIds.afxb_gptDwqoims).getClass());

        // A second message replaces the notification, which then opens with the second message's data.
        message.remove("open_iap_view");
        // Reusing the same Bundle gives a message whose data differs from the first only in this
        // key.
        message.putString("go_to_market", "1");
        service.onMessageReceived(new RemoteMessage(message));
        Intent second = shadowOf(shadowOf(manager).getNotification(52312).contentIntent).getSavedIntent();
        assertEquals("1", second.getStringExtra("go_to_market"));
        // The null shows the second notification's intent replaces the first's extras rather than
        // adding to them.
        assertNull(second.getStringExtra("open_iap_view"));
    }
}
