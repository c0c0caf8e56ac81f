/*
 * Close-button handler. When the owner requires optimizations to be off and they are still on, it
 * shows a short toast and keeps the dialog open; otherwise it dismisses the dialog.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import res.StringIds;

public final class SettingsClickListener implements View.OnClickListener
{
    public final BatteryWarningDialog owner;

    public SettingsClickListener(BatteryWarningDialog dialog){
        owner = dialog;
    }
    @Override
    public final void onClick( View v )
    {
        if (owner.requireTurnOff) {
            if (BatteryWarningDialog.isBatteryOptimized(owner.getContext())) {
                Toast.makeText(owner.getContext(), owner.getString(StringIds.cx_batteryWarning_turnOffBatteryOptimizationsFirst), Toast.LENGTH_SHORT).show();
                return;
            }
            // Allowing state loss lets the dismissal go through even after the host has saved its
            // state.
            owner.dismissAllowingStateLoss();
        } else {
            owner.dismissAllowingStateLoss();
        }
    }
}
