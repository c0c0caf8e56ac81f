/*
 * Shows a title and message in a dialog with only a localized positive button. newInstance stores
 * both values as arguments, and onCreate and onCreateDialog copy them into fields. onCreateDialog
 * then passes the fields to CustomDialog.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import app.helpers.ObjectUtils;
import app.ui.CustomDialog;
import res.StringIds;

public class MessageDialogFragment extends DialogFragment {
  /**
   * Set from "KEY_Message"; null when the argument lacks that key.
   */
  public String message;
  /**
   * Set from "KEY_Title"; null when the argument lacks that key.
   */
  public String title;

  public static MessageDialogFragment newInstance(final String title, final String message) {
    MessageDialogFragment dialog = new MessageDialogFragment();

    Bundle args = new Bundle(2);
    args.putString("KEY_Title", title);
    args.putString("KEY_Message", message);
    dialog.setArguments(args);

    return dialog;
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    if (null != getArguments()) {
      title = getArguments().getString("KEY_Title");
      message = getArguments().getString("KEY_Message");
    }

    CustomDialog alert = new CustomDialog(getActivity());

    alert.setNegativeVisible(false);

    alert.setPositiveText(ObjectUtils.getAppHelperString(StringIds.qc_pgoijx_zzote, getActivity()));

    // A null or empty title leaves the dialog's own title untouched.
    if (!TextUtils.isEmpty(title)) {
      alert.setTitle(title);
    }

    // The message is assigned even when null; updateMessage applies the field to the dialog.
    alert.message = message;
    alert.updateMessage();

    return alert.create();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (null != getArguments()) {
      title = getArguments().getString("KEY_Title");
      message = getArguments().getString("KEY_Message");
    }

    super.onCreate(savedInstanceState);
  }
}
