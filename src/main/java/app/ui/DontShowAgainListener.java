/*
 * Saves the battery warning checkbox state asynchronously with apply, under the don't-show-again
 * key that BatteryWarningDialog reads when it next builds its view. The owner must be attached to
 * an activity.
 */
package app.ui;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

public final class DontShowAgainListener implements CompoundButton.OnCheckedChangeListener
{
    public final BatteryWarningDialog owner;

    public DontShowAgainListener(BatteryWarningDialog dialog){
        this.owner = dialog;
    }

    @Override
    public final void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
    {
        PreferenceManager.getDefaultSharedPreferences(owner.getActivity())
                .edit()
                .putBoolean("cx_batteryOptimizations_dontShowAgain6", isChecked)
                .apply();
    }
}
