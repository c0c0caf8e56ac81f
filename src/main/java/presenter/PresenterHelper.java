package presenter;

import android.os.Handler;

import app.resource.ids.StringResources;
import app.tts2.TtsCheckController;
import app.tts2.TtsEngineInitializer;
import app.tts3.TtsEngineList;

/**
 * Receives the engine picked by the automatic engine scan (TtsEngineSelector) for its controller.
 */
public final class PresenterHelper {
    public final TtsCheckController controller;

    public PresenterHelper(TtsCheckController controller) {
        this.controller = controller;
    }

    /**
     * Used when no engine offers the saved language: the engine's package is stored under "ab" and
     * the engine is connected again. Language and voice stay as saved, so the host reports the
     * language as unsupported once the check is done.
     */
    public final void onEngineSelected(TtsEngineList engine) {
        TtsCheckController controller = this.controller;
        controller.currentEngine = engine;
        controller.enginePackageResolver.getPrefs(controller.activity).edit()
                .putString("ab", engine.packageName).commit();
        if (controller.showProgress) {
            controller.progressDialog.setMessage(
                    controller.activity.getString(StringResources.cx_ttsGeneration_connectingToTtsService));
        }
        new Handler().post(new TtsEngineInitializer(controller));
    }
}
