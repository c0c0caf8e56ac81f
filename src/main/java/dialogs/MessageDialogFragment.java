package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.n_2;

import app.helpers.ObjectUtils;
import app.ui.AppDialog;
import res.StringIds;

public class MessageDialogFragment extends n_2 {
  public String message;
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
  public final Dialog E() {
    if (null != getArguments()) {
      title = getArguments().getString("KEY_Title");
      message = getArguments().getString("KEY_Message");
    }

    AppDialog alert = new AppDialog(getActivity());

    alert.setNegativeVisible(false);

    alert.setPositiveText(ObjectUtils.getAppHelperString(StringIds.qc_pgoijx_zzote, getActivity()));

    if (!TextUtils.isEmpty(title)) {
      alert.setTitle(title);
    }

    alert.message = message;
    alert.updateMessageView();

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
