/*
 * Builds a permission request dialog. newInstance packs the permission name, request code and
 * message into arguments. onCreate fills the inherited button text fields with localized strings.
 */
package dialogs;

import android.os.Bundle;

import app.core.BaseDialogFragment;
import app.helpers.ObjectUtils;
import com.drabedex.utils.system.android.permission.RequestPermissionData;
import res.StringIds;

public class PermissionRequestDialog extends BaseDialogFragment {

  public static PermissionRequestDialog newInstance(RequestPermissionData data, String message) {
    PermissionRequestDialog dialog = new PermissionRequestDialog();

    Bundle args = new Bundle(3);
    // data is dereferenced, so a null argument throws NullPointerException here.
    args.putString("KEY_Permission", data.permission);
    args.putInt("KEY_RequestCode", data.requestCode);
    args.putString("KEY_Message", message);
    dialog.setArguments(args);

    return dialog;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (null != getArguments()) {
      getArguments().getString("KEY_Permission");
    }

    // These are set after super.onCreate, so they replace any texts the base class set there.
    negativeText = ObjectUtils.getAppHelperString(StringIds.djgaunhdyfIbfp_CvfcuqArxokp, getActivity());
    positiveText = ObjectUtils.getAppHelperString(StringIds.qc_pgoijx_zzote, getActivity());
  }

}
