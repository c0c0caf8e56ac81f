/*
 * Preference click handler that opens a BatteryWarningDialog for the settings fragment. It hands
 * the dialog, through its arguments bundle, the same string the fragment shows as the battery
 * row's summary, plus a flag set to true.
 */
package app.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.preference.PreferenceClickListener;

import app.ui.BatteryWarningDialog;
import app.helpers.ObjectUtils;
import res.StringIds;

public final class BatteryOptimizationListener implements PreferenceClickListener {
    public final SettingsFragment2 fragment;

    public BatteryOptimizationListener(SettingsFragment2 settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick() {
        BatteryWarningDialog batteryWarningDialog = new BatteryWarningDialog();
        Bundle bundle = new Bundle();
        String message = ObjectUtils.getAppHelperString(
                StringIds.qmxaq_ipbfOtfDoms_Siyhpmi_xdi31,
                fragment.getContext());
        bundle.putString("cx_batteryOptimizations_message", message);
        bundle.putBoolean("cx_batteryOptimizations_hideDontShowAgain6", true);
        batteryWarningDialog.setArguments(bundle);
        // The cast requires the fragment's context to be an AppCompatActivity, otherwise a
        // ClassCastException is thrown; "l" is the fragment manager tag.
        batteryWarningDialog.show(((AppCompatActivity) fragment.getContext()).getSupportFragmentManager(), "l");

        // Returning true reports the click as handled.
        return true;
    }
}
