package com.android.billingclient.api;

import app.core.BaseDialogFragment;
import app.ui.ResultListener;

/**
 * The app's own callback (not part of billing): passes a CustomDialog's yes/no result on to the
 * host of the BaseDialogFragment that built the dialog.
 */
public final class a1_2 implements ResultListener {
    public final BaseDialogFragment a;

    public a1_2(BaseDialogFragment fragment) {
        this.a = fragment;
    }

    @Override
    public void onResult(boolean positive) {
        if (a.listener != null) {
            a.listener.onDialogClosed(positive, a);
        }
    }
}
