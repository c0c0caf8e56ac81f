/*
 * Sets up a TextToSpeech connection and reports each outcome to the OnPlaybackListener returned by
 * getHost. startEngineConnect can show a spinner dialog, then posts a TtsEngineInitializer, which
 * builds tts with this object as its OnInitListener. onInit either reports a failure, runs
 * startDataCheck for a saved engine, or, when no engine is saved, builds a TtsEngineSelector over
 * the installed engines and starts it on the first one. startDataCheck either fills a
 * TtsEngineList straight from the kit-backed wrapper or launches the saved engine's CHECK_TTS_DATA
 * activity.
 */
package app.tts2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.List;

import app.chime.screens.BaseFragment;
import app.resource.ids.BoolResources;
import app.resource.ids.StringResources;
import app.tts3.TtsEngineList;
import app.tts3.TtsEngineSelector;
import alnolin.DeviceProtectedTtsPreferences;
import com.drabedex.cymevik.BaseChimeActivity;
import listeners.OnPlaybackListener;
import presenter.PresenterHelper;
import ttswrapper.TtsEngineWrapper;

/**
 * Connects to the TTS service and checks the selected engine and its language data.
 */
public abstract class TtsCheckController
        implements TextToSpeech.OnInitListener {
    /**
     * Read in onInit: while true, a successful init goes straight to startDataCheck, and a failed
     * one only clears the flag, without notifying the host or closing the dialog.
     */
    public volatile boolean initPending;

    //Host notified when no fragment target is set.
    public BaseChimeActivity appContext;
    /**
     * Supplies resources, dialogs and the check activity; if it is null, finishing or destroyed
     * when onInit fires, only the dialog is dismissed.
     */
    public BaseChimeActivity activity;
    /**
     * Assigned by TtsEngineInitializer once its TextToSpeech is constructed; the settings fragment
     * shuts it down and sets it to null before reconnecting.
     */
    public TtsEngineWrapper tts;
    /**
     * Takes priority over appContext in getHost and is cast to OnPlaybackListener there, so a
     * target that does not implement it throws ClassCastException.
     */
    public BaseFragment target;

    //Engine loaded through the Huawei ML TTS kit.
    public TtsEngineList currentEngine;
    //Whether the progress dialog is shown.
    public boolean showProgress;
    //Progress shown while connecting to the TTS service.
    public ProgressDialog progressDialog;

    /**
     * An empty saved engine from this resolver makes onInit scan all installed engines; a
     * non-empty one is checked directly and is the package the data check intent targets.
     */
    public DeviceProtectedTtsPreferences enginePackageResolver;

    public TtsEngineSelector checkState;
    public PresenterHelper pending;

    public abstract void onTtsUnavailable();

    /**
     * Checks if the engine is ok by checking for data
     */
    public final void startDataCheck() {
        // With the kit flag set there is no activity round trip, so the dialog is closed first and
        // the host receives onComplete and then onEngineStopped in the same call.
        if (activity.getResources().getBoolean(BoolResources.cx_UseHuaweiMlTtsKit)) {
            dismissProgress();
            //Setup Huawei TTS
            this.currentEngine = new TtsEngineList("com.huawei.hms.mlsdk.tts", this.tts);
            currentEngine.setLanguages(this.tts.getAvailableLanguages());
            currentEngine.attachVoices(this.tts.textToSpeech.getVoices());
            getHost().onComplete(this.currentEngine);
            getHost().onEngineStopped();
            return;
        }
        try {
            //Setup Standard TTS
            Intent i = new Intent();
            // This is TextToSpeech.Engine.ACTION_CHECK_TTS_DATA; setting the package limits the
            // request to the saved engine, and the answer returns through the activity's
            // onActivityResult with request code 68.
            i.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
            i.setPackage(this.enginePackageResolver.getSavedEngine(activity));
            activity.startActivityForResult(i, 68);
        } catch (Exception ExecuteOnDestroy) {
            dismissProgress();
            getHost().onEngineStopped();
        }
    }

    /**
     * Stops what the engine is speaking or writing and drops its queue, e.g. after a cancelled
     * generation.
     */
    public final void cancel() {
        // tts is null before TtsEngineInitializer runs and after the fragment resets it; errors
        // from stop are only printed.
        if (this.tts != null) {
            try {
                this.tts.textToSpeech.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void dismissProgress() {
        // The dialog exists only if showProgress was true when startEngineConnect ran; exceptions
        // from dismiss are printed so the caller's flow continues.
        if (showProgress && this.progressDialog != null) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final OnPlaybackListener getHost() {
        // Returns null when both target and appContext are null, and callers use the result
        // without checking it.
        OnPlaybackListener onPlaybackListener = 
                this.target != null
                ? (OnPlaybackListener) this.target
                : this.appContext;
        return onPlaybackListener;
    }

    public final void startEngineConnect() {
        if (this.showProgress) {
            this.progressDialog = new ProgressDialog(this.activity);
            this.progressDialog.setMessage(this.activity.getString(StringResources.cx_ttsGeneration_connectingToTtsService));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setCancelable(true);
            this.progressDialog.show();
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread;
        // the engine is then created on a later pass, after the dialog is shown.
        new Handler().post(new TtsEngineInitializer(this));
    }

    @Override
    public final void onInit(int status) {
        if (this.activity != null
                && !this.activity.isFinishing()
                && !this.activity.isDestroyed()) {
            // Status 0 is TextToSpeech.SUCCESS; success also requires that tts has already been
            // assigned.
            boolean instanceInit = status == 0 && this.tts != null;
            if (this.initPending) {
                if (instanceInit) {
                    startDataCheck();
                } else {
                    this.initPending = false;
                }
            } else if (!instanceInit) {
                getHost().onEngineConnectFailed();
                dismissProgress();
            //No saved engine: check the installed engines.
            } else if (TextUtils.isEmpty(this.enginePackageResolver.getSavedEngine(this.activity))) {
                TtsEngineWrapper ttsEngineWrapper = this.tts;
                BaseChimeActivity ctx = this.activity;
                this.checkState = new TtsEngineSelector();
                this.checkState.engineCount = 0;
                this.checkState.tts = ttsEngineWrapper;
                this.checkState.activity = ctx;
                List<TextToSpeech.EngineInfo> engines = ttsEngineWrapper.textToSpeech.getEngines();
                this.checkState.engines = new TtsEngineList[this.checkState.engineCount = engines.size()];
                for (int i = 0; i < engines.size(); i++) {
                    this.checkState.engines[i] = new TtsEngineList(
                            engines.get(i).name, engines.get(i).label);
                }
                this.checkState.settings = this;
                this.checkState.enginePackage = this.enginePackageResolver.getLanguage(this.activity);
                this.checkState.callback = this.pending;
                //Start with the first engine.
                TtsEngineSelector ttsEngineSelector = this.checkState;
                ttsEngineSelector.engineIndex = 0;
                // At least one installed engine is required here, because engines[0] is read
                // without checking engineCount.
                String statusText = ttsEngineSelector.activity.getString(
                        StringResources.cx_ttsSelection_checkingTtsEngine) +
                                    "\n" +
                                    ttsEngineSelector.engines[ttsEngineSelector.engineIndex].label;
                // Reads as: settings present and showProgress true, which is exactly when
                // startEngineConnect created the dialog.
                if (!(ttsEngineSelector.settings == null || !ttsEngineSelector.settings.showProgress)) {
                    ttsEngineSelector.settings.progressDialog.setMessage(statusText);
                }
                String enginePackageName = ttsEngineSelector.engines[ttsEngineSelector.engineIndex].packageName;
                try {
                    // The new TextToSpeech is bound to the first engine's package with the
                    // selector as listener, so its init result goes to the selector, not here; if
                    // construction throws, checkState.tts keeps the wrapper assigned above.
                    ttsEngineSelector.tts =
                            new TtsEngineWrapper(
                            new TextToSpeech(
                                      ttsEngineSelector.activity
                                     .getApplicationContext(),
                                    ttsEngineSelector,
                                      enginePackageName));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                //Saved engine.
                startDataCheck();
            }
            return;
        }
        // Reached only when the activity is missing, finishing or destroyed.
        dismissProgress();
    }
}
