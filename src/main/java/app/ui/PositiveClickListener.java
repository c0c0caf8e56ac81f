/*
 * Positive-button handler. It stores BUTTON_POSITIVE as the owner's result before dismissing, then
 * calls onDismiss itself. So onDismiss runs with the result set even when dismiss throws, which is
 * only logged.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

public final class PositiveClickListener implements View.OnClickListener
{
    public final CustomDialog owner;

    public PositiveClickListener(CustomDialog dialog){
        owner = dialog;
    }

    @Override
    public final void onClick( View v ) {
        owner.result = DialogInterface.BUTTON_POSITIVE;
        try
        {
            owner.dialog.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        owner.onDismiss(owner.dialog);
    }
}
