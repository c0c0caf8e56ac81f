/*
 * Asks for notification access when the notification banner's button is tapped. On API 33 and
 * later it launches the fragment's POST_NOTIFICATIONS request, and the fragment handles the
 * result. Older versions have no such runtime permission, so it opens the notification settings
 * instead.
 */
package app.chime.ui4;

import android.os.Build;
import android.view.View;

import startup.AppVersion;

public final class NotificationPermissionClickListener implements View.OnClickListener {

    public final ChimeListFragment fragment;

    public NotificationPermissionClickListener(ChimeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.fragment.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        } else {
            AppVersion.openNotificationSettings(this.fragment.getContext());
        }
    }
}
