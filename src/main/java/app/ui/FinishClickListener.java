/*
 * Quit-button handler that finishes the activity hosting the owning battery warning dialog, which
 * closes the dialog along with it.
 */
package app.ui;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener
{
    public final BatteryWarningDialog owner;

    public FinishClickListener(BatteryWarningDialog dialog){
        this.owner = dialog;
    }

    @Override
    public final void onClick(View v) {
        owner.getActivity().finish();
    }
}
