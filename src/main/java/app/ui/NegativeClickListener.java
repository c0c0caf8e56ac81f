/*
 * Negative-button handler. It stores BUTTON_NEGATIVE as the owner's result before dismissing, then
 * calls onDismiss itself. So onDismiss runs with the result set even when dismiss throws, which is
 * only logged.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

public final class NegativeClickListener implements View.OnClickListener{
    public final CustomDialog owner;

    public NegativeClickListener(CustomDialog dialog){
        owner = dialog;
    }
    @Override
    public final void onClick(View v){
        owner.result = DialogInterface.BUTTON_NEGATIVE;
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
