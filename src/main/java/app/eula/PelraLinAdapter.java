package app.eula;

import android.content.Context;

import app.chime.ui3.ChimeEditorFragment;
import res.StringIds;
import app.ui.ResultListener;

import com.drabedex.preference.PreferenceClickListener;

import dialogs.InfoDialogFragment;

/**
 * Each method casts value to a different type. Only the methods matching the constructor argument
 * may be called; the others throw ClassCastException. (The first commit also held Crashlytics'
 * settings-request code and androidx.webkit's provider-factory adapter here under the same field;
 * they are kept apart in CrashlyticsSettingsCall and WebViewProviderAdapter.)
 */
public final class PelraLinAdapter implements ResultListener, PreferenceClickListener {

    public final Object value;

    public PelraLinAdapter(Object value) {
        this.value = value;
    }

    @Override
    public final void onResult(boolean positive) {
        EulaDialogFragment eulaDialogFragment = (EulaDialogFragment) this.value;
        if (eulaDialogFragment.getActivity() == null || eulaDialogFragment.getActivity().isFinishing() || eulaDialogFragment.getActivity().isDestroyed()) {
            return;
        }
        // Acts only while the EULA is not yet accepted. After that, a result just closes the
        // dialog.
        if (!eulaDialogFragment.getActivity().getSharedPreferences("eula", Context.MODE_PRIVATE).getBoolean("eula.accepted_5", false)) {
            if (positive) {
                // commit writes synchronously, so the flag is stored before the listener runs.
                // Declining finishes the activity instead.
                eulaDialogFragment.getActivity().getSharedPreferences("eula", Context.MODE_PRIVATE).edit().putBoolean("eula.accepted_5", true).commit();
            } else {
                eulaDialogFragment.getActivity().finish();
            }
            eulaDialogFragment.eulaListener.onDialogClosed(positive, eulaDialogFragment);
        }
    }

    @Override
    public final boolean onPreferenceClick() {
        ChimeEditorFragment chimeEditorFragment = (ChimeEditorFragment) this.value;
        InfoDialogFragment newInstance = InfoDialogFragment.newInstance(chimeEditorFragment.testAlarmPreference.getTitle(), chimeEditorFragment.descriptionPreference.getText());
        newInstance.positiveText = chimeEditorFragment.getResString(StringIds.qmxaq_qoxRbgtprr);
        newInstance.show(chimeEditorFragment.getParentFragmentManager(), "ai");
        return true;
    }
}
