/*
 * Shows the battery warning dialog when the battery banner's button is tapped. The dialog gets its
 * message string, and the "cx_batteryOptimizations_hideDontShowAgain6" flag set to true, through
 * its arguments bundle.
 */
package app.chime.ui4;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.helpers.ObjectUtils;
import app.ui.BatteryWarningDialog;

import res.StringIds;

public final class BatteryOptimizationClickListener implements View.OnClickListener {

    public final ChimeListFragment fragment;

    public BatteryOptimizationClickListener(ChimeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BatteryWarningDialog batteryWarningDialog = new BatteryWarningDialog();
        Bundle bundle = new Bundle();
        bundle.putString("cx_batteryOptimizations_message",
                ObjectUtils.getAppHelperString(StringIds.qmxaq_ipbfOtfDoms_Siyhpmi_xdi31, this.fragment.getContext()));
        bundle.putBoolean("cx_batteryOptimizations_hideDontShowAgain6", true);
        batteryWarningDialog.setArguments(bundle);
        // The cast requires the fragment's host to be an AppCompatActivity. The dialog is shown
        // under the tag "l".
        batteryWarningDialog.show(((AppCompatActivity) this.fragment.getContext()).getSupportFragmentManager(), "l");
    }
}
