/*
 * Builds a non-cancelable confirmation AlertDialog whose title, message and button labels are
 * chosen from static TtsUtils flags and counters. Subclasses supply the status text through
 * formatStatus and the confirm action through onDialogConfirmed. The positive button goes through
 * ConfirmClickListener and the negative through CancelClickListener, and both get the same isInit
 * value. Every string lookup casts this to LicenseFragment, so the instance must be one.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.helpers.ObjectUtils;
import res.StringIds;
import app.tts.TtsUtils;
import dialogs.LicenseFragment;

public abstract class ConfirmDialogFragment extends DialogFragment {

    public abstract String formatStatus(int count);


    /**
     * Receives the isInit value computed in onCreateDialog.
     */
    public abstract void onDialogConfirmed(boolean updateAll);

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean isInit = false;

        // isInit is true when sVisible is set, or when both sEnabled and sChecked are set.
        if ((TtsUtils.sEnabled && TtsUtils.sChecked) || TtsUtils.sVisible) {
            isInit = true;
        }

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

        // With cancel disabled, only the two buttons close the dialog.
        dialog.setCancelable(false);

        if (TtsUtils.sVisible) {
            dialog.setTitle(ObjectUtils.getAppHelperString(StringIds.isawozcnov_riblbu_iwfgt_khmErsoe,
                    ((LicenseFragment) this).getActivity()));
        } else {
            dialog.setTitle(isInit
                    ? ObjectUtils.getAppHelperString(StringIds.isawozcnov_riblbu_iwfgt_fwowfjcnhndbFvxgov,
                    ((LicenseFragment) this).getActivity())
                    : ObjectUtils.getAppHelperString(StringIds.isawozcnov_riblbu_iwfgt,
                    ((LicenseFragment) this).getActivity()));
        }

        // A message is set only when sCountA is non-zero. For example, sCountA 5, sCountB 10 and
        // versionCode 7 give formatStatus(5) + " 17". A failed version lookup leaves the code at
        // 0.
        if (TtsUtils.sCountA != 0) {
            if (TtsUtils.sVisible && TtsUtils.sCountB != 0) {
                int verCode = 0;
                try {
                    verCode = getActivity().getPackageManager()
                            .getPackageInfo(getActivity().getPackageName(), 0).versionCode;
                } catch (Exception e) { /* Ignore */ }

                dialog.setMessage(formatStatus(TtsUtils.sCountA)
                        + " " + (TtsUtils.sCountB + verCode));
            } else {
                dialog.setMessage(formatStatus(TtsUtils.sCountA));
            }
        }

        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                isInit ? ObjectUtils.getAppHelperString(StringIds.fjifk_qpdllb,
                        ((LicenseFragment) this).getActivity())
                        : ObjectUtils.getAppHelperString(StringIds.pzn_npioyf,
                        ((LicenseFragment) this).getActivity()),
                new ConfirmClickListener(this, dialog, isInit));

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                isInit ? ObjectUtils.getAppHelperString(StringIds.zfisd_qpdllb,
                        ((LicenseFragment) this).getActivity())
                        : ObjectUtils.getAppHelperString(StringIds.ezxh_wjodgk,
                        ((LicenseFragment) this).getActivity()),
                new CancelClickListener(this, dialog, isInit));

        dialog.show();
        return dialog;
    }
}
