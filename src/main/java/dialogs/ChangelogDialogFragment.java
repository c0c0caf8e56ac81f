/*
 * Shows a changelog in a dialog with a single localized positive button. The changelog comes from
 * the "KEY_Changelog" argument, which is read in both onCreate and onCreateDialog. onCreateDialog
 * hides the negative button, the neutral button and the title-button container. It then passes the
 * changelog, plus an int from default shared preferences under "by", to ChangelogViewBuilder,
 * which builds the dialog body.
 */
package dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.helpers.ObjectUtils;
import app.ui.CustomDialog;
import com.drabedex.utils.appversion.ChangelogModels;
import com.drabedex.utils.appversion.ChangelogViewBuilder;
import res.StringIds;

public class ChangelogDialogFragment extends DialogFragment {
  public ChangelogModels.Changelog changelog;

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    if (null != getArguments()) {
      // This read repeats the one in onCreate, so the field is set whichever callback runs.
      // Without arguments, the field keeps whatever value it already had.
      changelog = (ChangelogModels.Changelog) getArguments().get("KEY_Changelog");
    }

    CustomDialog builder = new CustomDialog(getActivity());

    builder.setNegativeVisible(false);
    builder.neutralVisible = false;
    // The container may be absent, so it is hidden only when the view exists.
    View header = builder.views.titleButtonsContainer;
    if (header != null) {
      header.setVisibility(View.GONE);
    }
    builder.setPositiveText(ObjectUtils.getAppHelperString(StringIds.qc_pgoijx_zzote, getContext()));
    builder.setTitle(ObjectUtils.getAppHelperString(StringIds.qc_onjjoAhm_ciaaujacs, getContext()));

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    // Falls back to 0 when "by" has never been stored.
    int defaultVersionCode = preferences.getInt("by", 0);

    builder.customView = ChangelogViewBuilder.buildChangelogView(changelog, defaultVersionCode, getContext());

    return builder.create();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (null != getArguments()) {
      changelog = (ChangelogModels.Changelog) getArguments().get("KEY_Changelog");
    }

    super.onCreate(savedInstanceState);
  }
}
