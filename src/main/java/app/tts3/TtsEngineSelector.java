/*
 * Picks the TTS engine and language to use and reports the pick through PresenterHelper. onInit
 * runs after a TextToSpeech finishes starting: for the engine at engineIndex it either loads
 * languages and voices straight from the wrapper and calls selectEngine, or starts that engine's
 * CHECK_TTS_DATA activity. selectEngine queries every engine with the enginePackage string as the
 * tag, keeps the best VoiceChoice, stores its engine, locale and voice name in TtsPreferences and
 * posts a TtsEngineInitializer; with no match it hands an engine straight to onEngineSelected.
 */
package app.tts3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import com.drabedex.cymevik.BaseChimeActivity;

import presenter.PresenterHelper;
import ttswrapper.TtsEngineWrapper;
import app.resource.ids.BoolResources;
import app.resource.ids.StringResources;
import app.tts2.TtsCheckController;
import app.tts2.TtsEngineInitializer;
import alnolin.TtsErrorPresenter;
import app.events.EventLogger;

public final class TtsEngineSelector implements TextToSpeech.OnInitListener
{
  public PresenterHelper callback;
  public TtsEngineList[] engines;
  public int engineCount;
  public TtsCheckController settings;
  public BaseChimeActivity activity;
  /**
   * Index into engines of the engine being checked; onInit resets it to 0 once it reaches
   * engineCount.
   */
  public int engineIndex;
  public String enginePackage;
  public TtsEngineWrapper tts;

  public final void selectEngine()
  {
    BaseChimeActivity host = activity;
    String enginePackage = this.enginePackage;

    int engineId = 0;
    VoiceChoice bestChoice = null;
    while (engineId < engines.length) {
      boolean x = false;
      boolean y = false;

      // With checkInstalled false an exact tag match always returns true as installed; a
      // language-only fallback returns false.
      VoiceChoice v = engines[engineId].findLanguage(
          enginePackage,
          x,
          y,
          tts);

      if (v != null) {
        boolean installed = v.installed;
        VoiceSet voiceSet = v.voices;

        // A candidate replaces the best when the best set is not installed and the candidate's is;
        // when both are installed, an exact match beats a fallback, and between equals the higher
        // best-voice quality wins, e.g. 400 over 300, with ties going to com.google.android.tts.
        // An uninstalled candidate never replaces an existing best.
        if (bestChoice != null) {
          VoiceSet bestVoiceSet = bestChoice.voices;
          // an installed candidate replaces a best choice that is not installed
          if (bestVoiceSet.isInstalled(tts) || !voiceSet.isInstalled(tts)) {
            if (bestVoiceSet.isInstalled(tts)) {
              if (voiceSet.isInstalled(tts)) {
                if (!bestChoice.installed && installed) {
                  voiceSet.toString();
                  bestVoiceSet.toString();
                  bestChoice = v;
                }
                else if ((bestChoice.installed && installed)
                    || (!bestChoice.installed && !installed)) {
                  String engineName = engines[engineId].packageName;
                  String bestEngineName = bestVoiceSet.provider.packageName;

                  if (bestVoiceSet.findBestVoice(true) != null && voiceSet.findBestVoice(true) != null) {
                    if (voiceSet.findBestVoice(true).voice.getQuality() > bestVoiceSet.findBestVoice(true).voice.getQuality()) {
                      String betterEngineName = voiceSet.provider.packageName;
                      voiceSet.findBestVoice(true).voice.getQuality();
                      bestVoiceSet.findBestVoice(true).voice.getQuality();
                      bestChoice = v;
                    }
                    else if (voiceSet.findBestVoice(true).voice.getQuality() == bestVoiceSet.findBestVoice(true).voice.getQuality()) {
                      if ("com.google.android.tts".equals(voiceSet.provider.packageName))
                        bestChoice = v;
                    }
                  }
                }
              }
            }
          }
          else {
            bestChoice = v;
          }
        }
        else {
          bestChoice = v;
        }
      }
      engineId++;
    }

    VoiceSet bestVoices = null;
    if (bestChoice != null)
      bestVoices = bestChoice.voices;

    // With no match, the first engine with languages from com.google.android.tts is chosen, else
    // the last engine with languages, else engines[0], so engines must not be empty. These paths
    // save no preferences and post no initializer.
    if (bestVoices == null) {
      TtsEngineList googleEngine = null;
      for(int x = 0; x < engines.length; x++) {
        TtsEngineList engine = engines[x];
        if(engine.languages != null && engine.languages.length > 0) {
          if ("com.google.android.tts".equals(engine.packageName)) {
            EventLogger.logTtsEngine(engines[x].packageName, host);
            PresenterHelper callback = this.callback;
            callback.onEngineSelected(engines[x]);
            return;
          }
          googleEngine = engines[x];
        }
      }

      if (googleEngine != null) {
        EventLogger.logTtsEngine(googleEngine.packageName, host);
        this.callback.onEngineSelected(googleEngine);
        return;
      }

      EventLogger.logTtsEngine(engines[0].packageName, host);
      callback.onEngineSelected(engines[0]);
      return;
    }

    TtsEngineList engine = bestVoices.provider;
    EventLogger.logTtsEngine(engine.packageName, host);

    PresenterHelper presenter = callback;
    String locale = bestVoices.locale;
    VoiceEntry vEntry = bestVoices.findBestVoice(true);
    String voiceName = vEntry == null ? "" : vEntry.voice.getName();

    // presenter.controller must be a TtsErrorPresenter, or the cast throws ClassCastException.
    TtsCheckController ttsCheckController = (TtsErrorPresenter)presenter.controller;
    ttsCheckController.currentEngine = engine;

    BaseChimeActivity activity = ttsCheckController.activity;
    TtsPreferences enginePackage2 = ttsCheckController.enginePackageResolver;
    String packageName = engine.packageName;

    // commit writes the package under key "ab" synchronously, before the locale and voice name are
    // stored and the initializer is posted; the voice name is "" when the set has no best voice.
    SharedPreferences prefs = enginePackage2.getPrefs(activity);
    prefs.edit().putString("ab", packageName).commit();
    enginePackage2.setLanguage(locale, activity);
    enginePackage2.setVoiceName(voiceName, activity);

    String connecting = activity.getString(StringResources.cx_ttsGeneration_connectingToTtsService);

    if(ttsCheckController.showProgress) {
      ttsCheckController.progressDialog.setMessage(connecting);
    }

    // Handler() binds to the calling thread's Looper, so TtsEngineInitializer runs on that thread
    // after selectEngine returns.
    new Handler().post(new TtsEngineInitializer(ttsCheckController));
  }

  @Override
  public final void onInit(int initStatus) {
    if (initStatus == TextToSpeech.SUCCESS && tts != null) {
      if (this.engineIndex >= this.engineCount) {
        this.engineIndex = 0;
      }

      int engineIdx = this.engineIndex;
      String packageName = engines[engineIdx].packageName;

      BaseChimeActivity context = this.activity;
      // When this boolean resource is true, the engine's languages and voices come straight from
      // the wrapper, in the order attachVoices needs, and selection runs at once without a data
      // check.
      if (context.getResources().getBoolean(BoolResources.cx_UseHuaweiMlTtsKit)) {
        TtsEngineWrapper tts = this.tts;
        engines[engineIdx].setLanguages(tts.getAvailableLanguages());
        engines[engineIdx].attachVoices(
            tts.textToSpeech.getVoices());
        this.selectEngine();
        return;
      }

      try {
        Intent checkIntent = new Intent();
        checkIntent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
        // E.g. engineIndex 2 starts the check with request code 72; a failure to start it is
        // swallowed, so no result comes back for that engine.
        checkIntent.setPackage(packageName);
        // request code carries the engine index, offset by 70
        context.startActivityForResult(checkIntent, engineIdx + 70);
      }
      catch (Exception ignored) {
      }
    }
  }
}
