/*
 * Abstract base for dialog fragments that take title, subtitle, message and button visibility from
 * their arguments bundle and build a CustomDialog from them. The fragment lifecycle calls
 * onAttach, then onCreate, then onCreateDialog: onAttach requires the host activity to implement
 * OnDialogResultListener, onCreate loads the visibility flags, and onCreateDialog applies every
 * field before passing the builder to the configureBuilder hook.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.DialogResultAndSoundFileHelper;
import com.android.billingclient.api.DialogOwnerHolder;

import app.ui.CustomDialog;

public abstract class BaseDialogFragment extends DialogFragment {
    public OnDialogResultListener listener;
    public String title, subtitle, message, negativeText, positiveText;
    public boolean showNegativeButton = true, showNeutralButton = false;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Title, subtitle and message are read again here, which also picks up the subtitle that
        // onCreate does not load; missing keys give null, which the isEmpty checks below skip.
        if (getArguments() != null) {
            title = getArguments().getString("KEY_Title");
            subtitle = getArguments().getString("KEY_Subtitle");
            message = getArguments().getString("KEY_Message");
        }

        final CustomDialog builder = new CustomDialog(getActivity());
        builder.setNegativeVisible(showNegativeButton);
        // Neutral visibility is written straight to the field, so the view is toggled by hand
        // below; when the neutral button view is null only the flag changes.
        boolean neutralVisible = builder.neutralVisible = showNeutralButton;
        View neutralButton = builder.views.neutralButton;
        if (neutralButton != null)
            neutralButton.setVisibility(neutralVisible ? View.VISIBLE : View.GONE);
        // Null or empty button texts leave the builder's text untouched.
        if (!TextUtils.isEmpty(positiveText))
            builder.positiveText = positiveText;
        if (!TextUtils.isEmpty(negativeText))
            builder.setNegativeText(negativeText);
        TextUtils.isEmpty(null);

        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(subtitle)) builder.setSubtitle(subtitle);
        if (!TextUtils.isEmpty(message)) {
            builder.message = message;
            builder.updateMessage();
        }

        // Exactly one of the two handlers is attached, chosen by whether the neutral button is
        // shown, and both get this fragment.
        if (showNeutralButton)
            builder.ownerHolder = new DialogOwnerHolder(this);
        else
            builder.resultListener = new DialogResultAndSoundFileHelper(this);

        // Runs after the base settings, so anything a subclass sets here overrides them.
        configureBuilder(builder);
        return builder.create();
    }

    /**
     * Does nothing by default; called once per onCreateDialog, just before create().
     */
    public void configureBuilder(CustomDialog builder) {}

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails as soon as the host lacks the listener, and is rethrown with the dialog
        // tag to show which dialog was attached.
        try {
            listener = (OnDialogResultListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnDialogResultListener for dialog tag: " + getTag());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            Bundle args = getArguments();

            title = args.getString("KEY_Title");
            message = args.getString("KEY_Message");

            // Flags change only when their key is present, so absent keys keep the field defaults
            // of true for negative and false for neutral.
            if (args.containsKey("KEY_ShowNegativeButton"))
                showNegativeButton = args.getBoolean("KEY_ShowNegativeButton");

            if (args.containsKey("KEY_ShowNeutralButton"))
                showNeutralButton = args.getBoolean("KEY_ShowNeutralButton");
        }
        super.onCreate(savedInstanceState);
    }
}
