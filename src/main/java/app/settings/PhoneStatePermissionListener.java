/*
 * Preference click handler for the phone-state row. If READ_PHONE_STATE is already granted it
 * calls AppVersion.check at once. Otherwise it asks for the permission through the fragment's
 * phonePermissionLauncher, whose callback refreshes the row and then runs AppVersion.check
 * whatever the outcome.
 */
package app.settings;

import android.Manifest;
import android.content.pm.PackageManager;

import com.drabedex.preference.PreferenceClickListener;

import androidx.core.content.ContextCompat;
import startup.AppVersion;

public final class PhoneStatePermissionListener implements PreferenceClickListener {
    public final SettingsFragment2 fragment;

    public PhoneStatePermissionListener(SettingsFragment2 settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick() {
        SettingsFragment2 settingsFragment = this.fragment;
        if (ContextCompat.checkSelfPermission(settingsFragment.getContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            AppVersion.check(settingsFragment.getActivity());
        } else {
            settingsFragment.phonePermissionLauncher.launch(Manifest.permission.READ_PHONE_STATE);
        }
        return true;
    }
}
