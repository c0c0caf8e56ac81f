/*
 * Shows the EULA from the app's assets in a CustomDialog and adapts its buttons to whether
 * acceptance is already stored. onAttach binds the host activity as the result listener. onCreate
 * stores what the subclass's createEulaController returns in eulaHelper. onCreateDialog reads the
 * asset, renders it as HTML and picks the buttons from the stored flag. The listener and the
 * dialog are later read by PelraLinAdapter when a button is pressed.
 */
package app.eula;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.DialogFragment;

import app.core.OnDialogResultListener;
import app.layouts.EulaStrings;
import app.ui.CustomDialog;
import app.update.ChangelogLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows the EULA from the assets and keeps acceptance under "eula.accepted_5" in the "eula"
 * preferences, the same key PelraLinAdapter.onResult writes.
 */
public abstract class EulaDialogFragment extends DialogFragment {
    public CustomDialog eulaDialog;
    public EulaHelper eulaHelper;
    public OnDialogResultListener eulaListener;

    public abstract ChangelogLoader createEulaController();

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnDialogResultListener; a failed cast is rethrown
            // with the activity and the fragment's tag so the cause is easy to trace.
            eulaListener = (OnDialogResultListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnDialogPositiveResultListener for dialog tag: " + getTag());
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The subclass hook runs before super.onCreate, so eulaHelper is already set when the base
        // class's onCreate runs.
        eulaHelper = createEulaController();
        super.onCreate(bundle);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        eulaDialog = new CustomDialog(getActivity());
        eulaDialog.fullWidth = true;
        eulaDialog.setTitle("EULA");
        CustomDialog dialog = this.eulaDialog;
        // The EULA text comes from the assets; an unreadable asset leaves it empty.
        CharSequence str;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(getActivity().getAssets().open("EULA")));
            StringBuilder sb = new StringBuilder();
            // readLine strips line terminators, so a newline is added back after each line; HTML
            // parsing later treats these as plain whitespace.
            while (true) {
                String readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
                sb.append('\n');
            }
            str = sb;
        } catch (IOException e) {
            str = "";
        } finally {
            // Closing in finally releases the asset stream on both the success and the IOException
            // path; a failed close is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        dialog.message = Html.fromHtml(str.toString());
        dialog.updateMessage();
        String string = getString(EulaStrings.btnEulaAccept);
        // Once acceptance is stored, the positive button reads as a close button instead of an
        // accept button.
        if (getActivity().getSharedPreferences("eula", Context.MODE_PRIVATE).getBoolean("eula.accepted_5", false)) {
            string = getString(EulaStrings.btnEulaClose);
        }
        eulaDialog.setPositiveText(string);
        // Button results go to PelraLinAdapter.onResult, which stores acceptance or
        // finishes the activity.
        eulaDialog.resultListener = new PelraLinAdapter(this);
        // With acceptance stored, onResult ignores both buttons, so only the positive close button
        // is left.
        if (getActivity().getSharedPreferences("eula", Context.MODE_PRIVATE).getBoolean("eula.accepted_5", false)) {
            eulaDialog.setNegativeVisible(false);
        }
        return eulaDialog.create();
    }
}
