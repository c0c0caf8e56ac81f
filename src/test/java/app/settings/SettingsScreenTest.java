/*
 * Checks settings screen 9 and screen two as opened from the main activity. start builds the
 * activity, and screen returns the fragment in the main container, which each test casts to its
 * settings class. Each row is triggered by clicking its outerContainer. The effects are read from
 * the device-protected preferences, the alarm manager shadow, requested permissions, started
 * activities and dialogs shown by tag.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import app.cymevik.db.ChimeDatabase;

import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.cymevik.free.AdsHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import res.ViewIds;

/** The settings screens open from the main activity; their rows write their preferences and ask for permissions. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    public static AdsHostActivity start() {
        // Reset before the build so the activity opens screen 0; navigation writes this field, as
        // the tests below check.
        startup.AppVersion.startScreen = 0;
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Object screen(AdsHostActivity activity) {
        // Returns the screen shown in the main content container, whatever its class.
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
    }

    @Test
    public void theWearRowWritesItsDeviceProtectedPreference() {
        AdsHostActivity activity = start();
        activity.presenter.navigator.showScreen(9);
        ShadowLooper.idleMainLooper();
        SettingsFragment settings = (SettingsFragment) screen(activity);
        // Showing a screen records its number in the static start screen.
        assertEquals(9, startup.AppVersion.startScreen);

        boolean before = ChimeApplication.getDeviceProtectedPrefs(activity).getBoolean("ac", false);
        settings.autoToggle.outerContainer.performClick();
        assertEquals(!before, ChimeApplication.getDeviceProtectedPrefs(activity).getBoolean("ac", false));
        // Back is consumed by the navigator while a settings screen is open.
        assertTrue(activity.presenter.navigator.handleBackPressed(null));
    }

    @Test
    public void theAlarmClockRowChangesHowTheNextChimeIsArmed() {
        AdsHostActivity activity = start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Exact alarms are allowed, so switching the row off can still arm one.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ChimeDatabase database = new ChimeDatabase(activity);
        ContentValues on = new ContentValues();
        on.put("flag", 1);
        // Category 1 is switched on, so there is a chime to arm when the row changes.
        database.getWritableDatabase().update("chimecategory", on, "_id = ?", new String[] {"1"});
        database.close();
        activity.presenter.navigator.showScreen(9);
        ShadowLooper.idleMainLooper();
        SettingsFragment settings = (SettingsFragment) screen(activity);

        // On by default: the chime is armed as an alarm clock; switched off, as an exact alarm.
        settings.primaryToggle.outerContainer.performClick();
        // The flag "w" defaults to true; the first click turns it off and re-arms the chime
        // without alarm clock info.
        assertEquals(false, ChimeApplication.getDeviceProtectedPrefs(activity).getBoolean("w", true));
        assertNull(alarms.getNextScheduledAlarm().getAlarmClockInfo());
        settings.primaryToggle.outerContainer.performClick();
        // A second click turns the flag on again, and the re-armed alarm carries alarm clock info.
        assertNotNull(alarms.getNextScheduledAlarm().getAlarmClockInfo());
    }

    @Test
    public void theOtherRowsOfScreenTwoStartTheirActions() {
        AdsHostActivity activity = start();
        // Notifications are off, so the notifications row has a permission to ask for.
        shadowOf((android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // This menu item opens screen two.
        shadowOf(activity).clickMenuItem(ViewIds.qmr_yzcp_exwn_srhyxbsn);
        ShadowLooper.idleMainLooper();
        SettingsFragment2 settings = (SettingsFragment2) screen(activity);

        settings.notificationsPref.outerContainer.performClick();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        settings.notificationPolicyPref.outerContainer.performClick();
        assertEquals("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        settings.privacyTextView.performClick();
        assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // A view on the activity itself, outside the fragment; its click starts an activity whose
        // data names com.example.alarmclock.
        activity.findViewById(ViewIds.qmr_eziosfdg_ctaCmtqwAavbeCzodk).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("com.example.alarmclock"));
        settings.batteryOptimizationPref.outerContainer.performClick();
        ShadowLooper.idleMainLooper();
        // The battery row shows its warning as a dialog tagged "l".
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("l") instanceof app.ui.BatteryWarningDialog);
        settings.ttsPref.outerContainer.performClick();
        ShadowLooper.idleMainLooper();
        // The TTS row navigates to screen 8.
        assertEquals(8, startup.AppVersion.startScreen);
    }

    @Test
    public void thePhoneStateRowAsksForItsPermissionAndHidesOnceGranted() {
        AdsHostActivity activity = start();
        shadowOf(activity).clickMenuItem(ViewIds.qmr_yzcp_exwn_srhyxbsn);
        ShadowLooper.idleMainLooper();
        SettingsFragment2 settings = (SettingsFragment2) screen(activity);
        // The row is visible while READ_PHONE_STATE is not granted.
        assertEquals(View.VISIBLE, settings.phoneStatePref.getVisibility());

        settings.phoneStatePref.outerContainer.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // The shadow records the request but doesn't answer it, so the test grants the permission
        // and calls the result callback itself.
        shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, settings.phoneStatePref.getVisibility());
    }
}
