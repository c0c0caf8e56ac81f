/*
 * Creates an info dialog whose title and message travel as fragment arguments under "KEY_Title"
 * and "KEY_Message". This class adds only the factory; all other behavior is inherited from
 * BaseDialogFragment.
 */
package dialogs;

import android.os.Bundle;

import app.core.BaseDialogFragment;

public class InfoDialogFragment extends BaseDialogFragment {

  public static InfoDialogFragment newInstance(final String title, final String message) {
    InfoDialogFragment dialog = new InfoDialogFragment();

    Bundle args = new Bundle(2);
    args.putString("KEY_Title", title);
    args.putString("KEY_Message", message);
    dialog.setArguments(args);

    return dialog;
  }

}
