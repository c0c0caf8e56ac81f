package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.AppVersionInfo;
import com.drabedex.preference.PreferenceClickListener;

import app.helpers.ObjectUtils;
import res.StringIds;

/**
 * target is the settings fragment when handling clicks. A wrong type throws ClassCastException.
 * (The first commit also held play-services-base's telemetry RemoteCall here; it is kept apart in
 * TelemetryLogCall.)
 */
public final class PolicyAccessClickListener implements PreferenceClickListener {
    public static AppVersionInfo newVersionInfo;
    public Object target;

    public PolicyAccessClickListener(final Object target) {
        this.target = target;
    }

    @Override
    public boolean onPreferenceClick() {
        final Fragment fragment = (SettingsFragment2) target;
        final Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
        // If no activity handles the policy access settings intent, a long toast is shown instead
        // of letting the exception escape.
        try {
            fragment.getContext().startActivity(intent);
        } catch (final ActivityNotFoundException anfe) {
            Toast.makeText(fragment.getContext(), ObjectUtils.getAppHelperString(StringIds.cx_batteryWarning_Failed, fragment.getContext()), Toast.LENGTH_LONG).show();
        }
        return true;
    }

    public PolicyAccessClickListener() {
    }
}
