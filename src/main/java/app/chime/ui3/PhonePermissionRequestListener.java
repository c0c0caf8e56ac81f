package app.chime.ui3;

import android.content.DialogInterface;

/**
 * Grant button of the phone-state dialog: requests READ_PHONE_STATE through the fragment's
 * permissionLauncher.
 */
public final class PhonePermissionRequestListener implements DialogInterface.OnClickListener {
    public final PhonePermissionChecker checker;
    public PhonePermissionRequestListener(PhonePermissionChecker checker) {
        this.checker = checker;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        checker.fragment.permissionLauncher.launch("android.permission.READ_PHONE_STATE");
    }
}
