/*
 * TTS check controller that resolves engines through device-protected preferences and, when no TTS
 * engine is available, shows a message dialog on the app-context activity.
 */
package alnolin;

import androidx.fragment.app.FragmentActivity;

import app.helpers.ObjectUtils;
import app.tts2.TtsCheckController;

import com.drabedex.cymevik.BaseChimeActivity;

import dialogs.MessageDialogFragment;

import presenter.PresenterHelper;

import res.StringIds;

public final class TtsErrorPresenter extends TtsCheckController
{
    public TtsErrorPresenter(final BaseChimeActivity baseChimeActivity, final BaseChimeActivity baseChimeActivity2) {
        super();
        this.showProgress = true;
        this.activity = baseChimeActivity;
        // Both activities are stored separately; the dialog in onTtsUnavailable uses appContext,
        // not activity.
        this.appContext = baseChimeActivity2;
        // Engine lookups read the device-protected store, so they work before the user unlocks the
        // device.
        this.enginePackageResolver = new DeviceProtectedTtsPreferences();
        super.pending = new PresenterHelper(this);
        this.showProgress = false;
    }
    
    @Override
    public final void onTtsUnavailable() {
        final FragmentActivity f = this.appContext;
        try {
            // An empty title, the no-TTS-support message, and the fragment tag "p".
            MessageDialogFragment.newInstance("", ObjectUtils.getAppHelperString(StringIds.cx_ttsGeneration_noTtsSupport, f)).show(f.getSupportFragmentManager(), "p");
        }
        catch (IllegalStateException ex) {
            // the dialog cannot be shown once the activity state is saved
        }
    }
}
