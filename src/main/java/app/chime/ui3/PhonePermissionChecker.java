/*
 * Preference click hook that runs only on API 31 and above. There it checks whether
 * READ_PHONE_STATE is granted and, if not, shows an explanation dialog in place of the normal
 * click handling. The grant button hands off to PhonePermissionRequestListener, which launches the
 * fragment's permission launcher, and the negative button uses the empty DismissClickListener.
 */
package app.chime.ui3;

import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.helpers.ObjectUtils;
import res.StringIds;
import com.drabedex.preference.PreferenceClickListener;

public final class PhonePermissionChecker implements PreferenceClickListener {

    public final ChimeEditorFragment fragment;

    public PhonePermissionChecker(ChimeEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick() {
        if (Build.VERSION.SDK_INT >= 31) {
            Fragment host = fragment;
            // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held, so
            // any other value means the dialog is needed.
            if (ContextCompat.checkSelfPermission(host
                    .getContext(), "android.permission.READ_PHONE_STATE") != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
                builder.setTitle(ObjectUtils.getAppHelperString(StringIds.permission_phone_state_title, host.getContext()));
                builder.setMessage(ObjectUtils.getAppHelperString(StringIds.permission_phone_state_message, host.getContext()));
                builder.setPositiveButton(ObjectUtils.getAppHelperString(StringIds.cx_button_grant, host.getContext()), new PhonePermissionRequestListener(this));
                DialogInterface.OnClickListener onClickListener = new DismissClickListener();
                builder.setNegativeButton(ObjectUtils.getAppHelperString(StringIds.permission_button_negative, host.getContext()), onClickListener);
                builder.create().show();
                // Returns true only when the dialog was shown; below API 31, or with the
                // permission already granted, it returns false.
                return true;
            }
        }
        return false;
    }
}
