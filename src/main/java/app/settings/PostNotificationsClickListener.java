/*
 * Handles a preference click: on API 33 and above it launches the fragment's
 * notification-permission launcher for POST_NOTIFICATIONS, and on older releases it calls
 * AppVersion.openNotificationSettings with the fragment's context.
 */
package app.settings;

import android.Manifest;
import android.os.Build;

import com.drabedex.preference.PreferenceClickListener;

import startup.AppVersion;

public final class PostNotificationsClickListener implements PreferenceClickListener {
    public final SettingsFragment2 fragment;

    public PostNotificationsClickListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick() {
        if (Build.VERSION.SDK_INT >= 33) {
            fragment.notificationPermissionLauncher.launch(
                    Manifest.permission.POST_NOTIFICATIONS);
        } else {
            AppVersion.openNotificationSettings(fragment.getContext());
        }
        return true;
    }
}
