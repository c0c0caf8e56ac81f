/*
 * Shows a message dialog with optional title, message and button texts, and reports the user's
 * boolean choice. After super.onCreate the Params values set the fragment's cancelability, and
 * onCreateDialog copies them onto a DialogBuilder. The builder's result listener forwards the
 * choice to the hosting activity's dialog manager, keyed by the fragment's DialogInfo key. It does
 * so at most once per fragment, and only while the activity and fragment are still active.
 */
package com.drabedex.utils.system.android.fragment.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;
import com.drabedex.utils.system.android.parcelable.ParcelableField;
import com.drabedex.view.DialogBuilder;
import com.drabedex.view.DialogResultListener;

public final class MessageDialog extends BaseDialogFragment<MessageDialog.Params, Boolean>
{
    protected static String TITLE_KEY = "KEY_Title";
    protected static String MESSAGE_KEY = "KEY_Message";
    protected static String SHOW_NEGATIVE_BUTTON_KEY = "KEY_ShowNegativeButton";
    /**
     * Holds the builder made in onCreateDialog, so each dialog recreation replaces it.
     */
    private DialogBuilder dialog;

    // CLASSES
    public static class Params extends BaseParcelable
    {
        /**
         * Parcelable dialog settings; by default the dialog can be cancelled, including by
         * touching outside it, and no title bar is shown.
         */
        @ParcelableField String title;
        @ParcelableField public boolean showTitleBar = false;
        @ParcelableField String positiveButtonText;
        @ParcelableField String negativeButtonText;
        @ParcelableField String message;
        @ParcelableField boolean cancelOnTouchOutside = true;
        @ParcelableField boolean cancelable           = true;
        public Params(){}
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because params is read here.
        setCancelable(params.cancelable);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        dialog = new DialogBuilder(getActivity());
        dialog.cancelOnTouchOutside = params.cancelOnTouchOutside;
        dialog.showTitleBar = params.showTitleBar;

        // Null or empty strings are skipped, so the builder keeps whatever defaults it has for
        // those texts.
        if(!TextUtils.isEmpty(params.message))              dialog.message = params.message;
        if(!TextUtils.isEmpty(params.negativeButtonText))   dialog.negativeButtonText = params.negativeButtonText;
        if(!TextUtils.isEmpty(params.title))                dialog.setTitle(params.title);
        if(!TextUtils.isEmpty(params.positiveButtonText))   dialog.positiveButtonText = params.positiveButtonText;

        dialog.resultListener = new DialogResultListener()
        {
            @Override
            public final void onResult(boolean result)
            {
                BaseDialogFragment<Params, Boolean> fragment = MessageDialog.this;
                Boolean value = result;

                // Deliver the result only while the hosting activity is still alive
                boolean canDeliver = false;
                // Activity.isDestroyed exists only from API 17, so older versions check only for
                // finishing and removal.
                if (Build.VERSION.SDK_INT >= 17)
                {
                    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                            && !fragment.getActivity().isDestroyed() && !fragment.isRemoving())
                    {
                        canDeliver = true;
                    }
                }
                else if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && !fragment.isRemoving())
                {
                    canDeliver = true;
                }

                // Once a result is delivered the flag stays set, so a later callback from the same
                // fragment is dropped.
                if (canDeliver && !fragment.resultDelivered)
                {
                    // The activity type is only checked when a result would actually be delivered.
                    if (!(fragment.getActivity() instanceof DialogManagerProvider))
                    {
                        throw new RuntimeException("Activity must implement DialogManagerProvider");
                    }
                    // The flag is set before the manager is called, so a callback raised during
                    // delivery is ignored.
                    fragment.resultDelivered = true;
                    ((DialogManagerProvider) fragment.getActivity()).getDialogManager()
                            .onDialogResult(DialogInfo.from(fragment).key, fragment.params, value);
                }
            }
        };
        return dialog.create(null);
    }
}
