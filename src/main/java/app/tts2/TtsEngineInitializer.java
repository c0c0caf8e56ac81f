/*
 * TtsCheckController.startEngineConnect posts this Runnable to a Handler so that it creates the
 * controller's TextToSpeech, with the controller as its OnInitListener. A non-empty saved engine
 * package is bound directly; otherwise the system default engine is used. In either case the
 * controller's onInit follows once binding completes.
 */
package app.tts2;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.drabedex.cymevik.BaseChimeActivity;

import ttswrapper.TtsEngineWrapper;

public final class TtsEngineInitializer implements Runnable {

    public final TtsCheckController owner;

    public TtsEngineInitializer(TtsCheckController ttsCheckController) {
        this.owner = ttsCheckController;
    }

    @Override
    public final void run() {
        TtsCheckController ttsCheckController = this.owner;
        BaseChimeActivity baseChimeActivity = ttsCheckController.activity;
        try {
            if(!TextUtils.isEmpty(ttsCheckController.enginePackageResolver.getSavedEngine(baseChimeActivity))) {
                //Saved engine.
                ttsCheckController.enginePackageResolver.getSavedEngine(baseChimeActivity);
                // owner.tts is assigned only after the constructor returns; onInit treats a
                // missing tts as a failed init.
                ttsCheckController.tts = new TtsEngineWrapper(
                        new TextToSpeech(
                                baseChimeActivity.getApplicationContext(),
                                ttsCheckController,
                                ttsCheckController.enginePackageResolver.getSavedEngine(baseChimeActivity))
                );
                return;
            }
            //Default Engine.
            ttsCheckController.
                    tts = new TtsEngineWrapper(
                    new TextToSpeech(
                            baseChimeActivity.getApplicationContext(),
                            ttsCheckController)
            );
        } catch (Exception exception) {
            // A failed constructor is only printed, so no onInit and no host callback follow from
            // this run.
            exception.printStackTrace();
        }
    }
}
