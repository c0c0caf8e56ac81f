/*
 * Extends the chime editor with text-to-speech audio generation for a chime's hourly labels,
 * driven by a TtsCheckController taken from the host activity. Paths that need the engine (day
 * selection, text updates, restartTtsCheck) either proceed directly or disable the controls and
 * start an engine connection. Engine results arrive through onComplete and onProgress, which call
 * checkTtsEngine; that method either checks the existing audio files with a TtsFilesCheckTask or
 * passes entries to the TtsDialogHandler for generation. onResult re-checks the files after
 * generation. A local broadcast receiver and the pendingTtsOpen flag let the engine be initialized
 * again on the next resume after the user visits a TTS data screen.
 */
package app.chime.ui3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import days.DayItem;
import sound.AudioPathResolver;
import sound.SoundCache;
import app.chime.tts.TtsDialogHandler;
import app.chime.tts.TtsDownloadHelper;
import app.chime.tts.TtsFilesCheckTask;
import app.chime2.ChimeSchedule;
import app.chime2.HourlyTtsTexts;
import utils.DeviceUtils;
import app.fragment.Version;
import app.helpers.ObjectUtils;
import locale.LanguageTag;
import app.media2.PlayerProvider;
import res.StringIds;
import countdown.CountdownObserverTimesProvider;
import countdown.CountdownSoundProvider;
import app.tts.TtsUtils;
import ttswrapper.TtsEngineWrapper;
import app.tts.generation.BaseProgressTask;
import ttscheck.TtsCheckHost;
import app.tts2.TtsCheckController;
import app.tts2.TtsEngineData;
import app.tts2.TtsEngineInitializer;
import app.tts2.TtsEntries;
import app.tts3.TtsDataLauncher;
import app.tts3.TtsEngineList;
import app.tts3.DefaultTtsRequest;
import app.tts3.TtsPreferences;
import app.tts3.VoiceChoice;
import app.tts3.VoiceListener;
import app.tts3.VoiceSet;
import alnolin.ChimeDescriptionMap;
import alnolin.DeviceProtectedTtsPreferences;
import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.cymevik.view.TtsSoundSelector;
import listeners.OnChimeResultListener;
import listeners.OnDayLoadListener;
import listeners.OnPageLoadListener;
import listeners.OnPlaybackListener;

import java.io.File;
import java.util.Locale;

@Version(5)
public class TtsGenerationFragment extends ChimeEditorFragment implements OnPageLoadListener, OnChimeResultListener, OnPlaybackListener, OnDayLoadListener, VoiceListener {

    @Override
    public void onStarted() {
        DeviceUtils.logEvent(ObjectUtils.getAppHelperString(StringIds.tts_event_started, getActivity()));

        // Marks that a TTS data screen is being opened, so the next onResume re-initializes the
        // engine.
        pendingTtsOpen = true;
        SharedPreferences sharedPreferences = ChimeApplication.getDeviceProtectedPrefs(ChimeApplication.instance);
        // Reads "ab" from the device-protected preferences, falling back to the default
        // preferences when those are null; the same fallback is used for every preference access
        // in this class.
        TtsDataLauncher.open((sharedPreferences != null ? sharedPreferences : PreferenceManager
                        .getDefaultSharedPreferences(getActivity())
        ).getString("ab", ""), getActivity());
    }

    @Override
    public void onComplete(final TtsEngineList checkedTexts) {
        if (!isActivityAlive())
            return;

        checkTtsEngine(checkedTexts);
    }

    @Override
    public void onFinished() {
        DeviceUtils.logEvent(ObjectUtils.getAppHelperString(StringIds.tts_event_finished, getActivity()));

        SharedPreferences sharedPreferences = ChimeApplication.getDeviceProtectedPrefs(ChimeApplication.instance);
        // With no current engine, the language step is skipped and the method goes straight to
        // clearing the cache and checking files.
        if (ttsGenerator.currentEngine != null) {
            if (ttsGenerator.currentEngine.findDefaultLanguage(ttsGenerator.tts) == null) {
                // Returns before clearing the sound cache, so nothing is re-checked when the
                // engine offers no default language.
                TtsUtils.showNoLanguagesDialog(getActivity());
                return;
            } else {
                // The default language's locale is stored under "aa" with commit, which writes
                // synchronously before the file check starts.
                String lang = ttsGenerator.currentEngine.findDefaultLanguage(ttsGenerator.tts).locale;
                (sharedPreferences != null ? sharedPreferences : PreferenceManager.getDefaultSharedPreferences(getActivity()))
                        .edit().putString("aa", lang).commit();
            }
        }

        // Clears the cached results so the check that follows looks at every key again.
        SoundCache
                .getInstance(getActivity()).clear();
        HourlyTtsTexts labels = chime.labels;
        checkTtsFiles(labels
                .getKeys(labels.settings.rowId));
    }

    @Override
    public void insertChime() {
        super.insertChime();
        // Keeps the download helper's chime equal to the fragment's chime after insertion, as it
        // was set in onCreate.
        ttsDownloadHelper.chime = chime;
    }

    @Override
    public void onEngineStopped() {
    }

    @Override
    public void discardChanges() {
        // Sets the static BaseProgressTask.sDisabled flag before the editor's own discard logic
        // runs.
        BaseProgressTask.sDisabled = true;

        BaseProgressTask.sDisabled = true;

        super.discardChanges();
    }

    @Override
    public void onDismiss() {
        if (!isActivityAlive())
            return;

        refreshViews();
        updateTtsSummary2();
        ttsDownloadHelper.onDismiss();
    }

    /**
     * Stops any running generation before the views are refreshed.
     */
    public void onCancelled() {
        if (!isActivityAlive())
            return;

        ttsGenerator.cancel();
        refreshViews();
    }

    @Override
    public void onDaySelected(DayItem dayItem) {
        if (!isActivityAlive())
            return;

        TtsEngineWrapper tts = ttsGenerator.tts;
        if (tts != null) {
            TtsDownloadHelper downloadHelper = this.ttsDownloadHelper;
            // While the download helper is pending in state 4, the language saved in the
            // device-protected TTS preferences is applied to the connected engine again.
            if (downloadHelper.pending && downloadHelper.state == 4 && tts != null) {
                Locale locale = new DeviceProtectedTtsPreferences().getLocale(getActivity());
                new DefaultTtsRequest(ttsGenerator.tts).setTtsLanguage2(locale);
            }
            refreshViews();
            updateTtsSummary2();
            this.ttsDownloadHelper.onDayLoaded(dayItem);
            return;
        }
        // Without a connected engine, the controls are disabled with a connecting message until
        // the connection completes.
        disableControls(getString(StringIds.cx_ttsGeneration_connectingToTtsService));
        ttsGenerator.startEngineConnect();
    }

    @Override
    public void onSoundSelectorCreated(TtsSoundSelector ttsSoundSelector) {
        ttsSoundSelector.setTtsGeneratorActions(this);
    }

    @Override
    public void updateTtsText() {
        super.updateTtsText();

        // After super updates the texts, the old audio for the affected keys is deleted and each
        // key's SoundCache result is reset to 0.
        String[] keys = chime.labels.getAllKeys();
        CountdownSoundProvider countdownSoundProvider = AudioPathResolver.create(getActivity(), keys);
        CountdownObserverTimesProvider observerTimesProvider = SoundCache.getInstance(getActivity());
        // When sun times are used only the sun key is cleared; otherwise the first 24 entries of
        // ttsSoundKeys are cleared, one per hour from 0 to 23.
        if (chime.usesSunTimes()) {
            (new File(countdownSoundProvider.getSoundPath(chime.labels.getSunKey()))).delete();
            observerTimesProvider.setResult(0, chime.labels.getSunKey());
        } else {
            int i = 0;
            while (true) {
                if (i >= 24) {
                    break;
                }
                (new File(countdownSoundProvider.getSoundPath(ttsSoundKeys[i]))).delete();
                observerTimesProvider.setResult(0, ttsSoundKeys[i]);
                i++;
            }
        }
        // With a connected engine, the new texts go straight to generation; otherwise the engine
        // is connected first.
        if (ttsGenerator.tts != null) {
            onPageLoaded(new TtsEntries(chime.labels.getKeys(chime.labels.settings.rowId),
                    chime.labels.getTextsToSpeak(getActivity()), countdownSoundProvider));
        } else {
            disableControls(getString(StringIds.cx_ttsGeneration_connectingToTtsService));
            ttsGenerator.startEngineConnect();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only sun modes 2 and 3 trigger a TTS check when the activity is created.
        if ((chime.sunMode == 2 || chime.sunMode == 3) && isActivityAlive())
            restartTtsCheck();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement TtsCheckHost, and also PlayerProvider for
        // checkTtsFiles, or the cast throws. target is cleared in onDestroy so the controller
        // drops this fragment.
        ttsGenerator = ((TtsCheckHost) getActivity()).getTtsManager();
        ttsGenerator.target = this;
        ChimeSchedule chime = this.chime;
        FragmentActivity activity = getActivity();
        {
            // The download helper and the dialog handler both report back to this fragment, and
            // the receiver registered here is unregistered in onDestroy.
            TtsDownloadHelper chimeTtsHelper = new TtsDownloadHelper();
            chimeTtsHelper.chime = chime;
            chimeTtsHelper.listener = this;
            chimeTtsHelper.context = activity;
            ttsDownloadHelper = chimeTtsHelper;
            Object ttsDialogEntry = ttsGenerator;
            activity = getActivity();
            ttsDialogHandler = new TtsDialogHandler(((TtsCheckController) ttsDialogEntry), this, activity);
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_DOWNLOAD_TTS_DATA");
            filter.addAction("ACTION_DOWNLOAD_TTS_DATA_VIEW_OPENED");
            LocalBroadcastManager
                    .getInstance(getActivity())
                    .registerReceiver(ttsDataReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering is wrapped because it runs during teardown; any exception is only printed,
        // so onDestroy still clears the target and calls super.
        try {
            LocalBroadcastManager
                    .getInstance(getActivity())
                    .unregisterReceiver(ttsDataReceiver);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (ttsGenerator != null)
            ttsGenerator.target = null;

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the controller as pending initialization and posts TtsEngineInitializer to a
        // Handler on the current thread's looper, so it runs after onResume returns.
        if (pendingTtsOpen) {
            TtsCheckController ttsDialogEntry = ttsGenerator;
            ttsDialogEntry.initPending = true;
            (new Handler())
                    .post(new TtsEngineInitializer(ttsDialogEntry));
        }

        // Cleared on every resume, whether or not initialization was posted.
        pendingTtsOpen = false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);
        // Each branch acts only for sun modes 2 or 3. A repeat-mode change runs a full
        // restartTtsCheck, which may connect the engine; a minutes change checks only the hour
        // keys.
        if (repeatModePreference.getKey().equals(key)) {
            if (chime.sunMode == 2 || chime.sunMode == 3) {
                restartTtsCheck();
            }
        } else if (minutesListPreference.getKey().equals(key)) {
            if (chime.sunMode == 2 || chime.sunMode == 3) {
                HourlyTtsTexts labels = chime.labels;
                checkTtsFiles(labels
                        .getHourKeys(labels.settings.rowId));
            }
        } else if (repeatListPreference.getKey().equals(key) &&
                chime.flags.hasFlag(32768L)) {
            if (chime.sunMode == 2 || chime.sunMode == 3) {
                HourlyTtsTexts ttsTextLabel = chime.labels;
                checkTtsFiles(ttsTextLabel
                        .getKeys(ttsTextLabel.settings.rowId));
            }
        }
    }


    /**
     * Looks up a voice for the stored TTS language. If none is found, it either reports that no
     * languages exist or switches to the engine's default language and regenerates. If a voice is
     * found, it either asks for voice data to be installed or goes on to the file check.
     */
    public final void checkTtsEngine(TtsEngineList checkedTexts) {
        TtsPreferences settings = new DeviceProtectedTtsPreferences();
        String ttsLang = settings.getLanguage(getActivity());
        TtsEngineWrapper tts = ttsGenerator.tts;
        VoiceChoice sl = checkedTexts.findLanguage(ttsLang, true, false, tts);

        if (sl == null) {
            if (checkedTexts.findDefaultLanguage(ttsGenerator.tts) == null) {
                TtsUtils.showNoLanguagesDialog(getActivity());
                refreshViews();
            } else {
                // Switching to the default language invalidates existing audio, so the cache is
                // cleared and all 24 hour clips are generated again.
                settings.setLanguage(checkedTexts.findDefaultLanguage(ttsGenerator.tts).locale, getActivity());

                SoundCache.getInstance(getActivity()).clear();
                HourlyTtsTexts labels = chime.labels;
                long settingsId = labels.settings.rowId;
                String[] keys = new String[24];
                // Builds one key per hour from 0 to 23 with the settings row id, so keys[13] is
                // the key for hour 13.
                for (int hour = 0; hour < 24; hour++) {
                    keys[hour] = labels.hourKey(hour, settingsId);
                }
                String[] ttsTexts = new ChimeDescriptionMap(chime, getActivity()).getValues(getActivity(), keys);
                CountdownSoundProvider countdownSoundProvider = AudioPathResolver.create(getActivity(), keys);
                SoundCache
                        .getInstance(getActivity());
                onPageLoaded(new TtsEntries(keys, ttsTexts, countdownSoundProvider));
                // The unsupported-language dialog is shown after generation has been handed off,
                // so it tells the user about the language switch.
                TtsUtils.showUnsupportedTtsLanguageDialog(settings, getActivity());
                refreshViews();
            }
            return;
        }

        VoiceSet voiceSet = sl.voices;

        if (!voiceSet.isInstalled(ttsGenerator.tts)) {
            TtsUtils.showInstallTtsDataDialog(voiceSet.locale, getActivity());
            refreshViews();
            return;
        } else {
            checkTtsFiles(chime.labels.getKeys(chime.labels.settings.rowId));
            return;
        }
    }


    /**
     * Requires the host activity to implement PlayerProvider. The controls stay disabled with a
     * checking message while the task runs on the given keys, their resolved audio paths and the
     * sound cache.
     */
    public final void checkTtsFiles(String[] keys) {
        if (!isActivityAlive())
            return;
        disableControls(getString(StringIds.cx_ttsGeneration_checkingTtsAudioFiles));
        TtsFilesCheckTask task = new TtsFilesCheckTask(((PlayerProvider) getActivity()).getPlayer(), this, getActivity());
        task.data = new TtsEngineData(keys,
                AudioPathResolver.create(getActivity(), keys),
                SoundCache.getInstance(getActivity()));
        task.execute(new Void[0]);
    }

    public final void showTtsDialog(TtsEntries ttsTextLabel, Locale ttsLang) {
        if (!isActivityAlive())
            return;
        String msg = getString(StringIds.cx_ttsGeneration_dialogMessage);
        // Only the first line of the message is shown while generating
        disableControls(msg.contains("\n") ? msg.substring(0, msg.indexOf("\n")) : msg);
        // The empty string is passed as the handler's third argument.
        ttsDialogHandler.startGeneration(ttsTextLabel, ttsLang, "");
    }

    public final void updateTtsSummary2() {
        // The sunrise/sunset summary is rebuilt only when flag 32768 is set and sun times are not
        // in use.
        if (chime.flags.hasFlag(32768L) && chime.usesSunTimes() != true)
            sunriseSunsetPreference.setSummary(buildSunriseSummary());

    }

    @Override
    public void onProgress(TtsEngineList checkedTexts) {
        // Progress reports go through the same engine and language check as onComplete, but
        // without the activity-alive guard.
        checkTtsEngine(checkedTexts);
    }

    @Override
    public void onPageLoaded(final TtsEntries ttsDialogEntry) {
        if (!isActivityAlive())
            return;
        String msg = getString(StringIds.cx_ttsGeneration_dialogMessage);
        disableControls(msg.contains("\n") ? msg.substring(0, msg.indexOf("\n")) : msg);
        // The controls stay disabled with the first line of the generation message while the
        // dialog handler works on these entries.
        ttsDialogHandler.onPageLoaded(ttsDialogEntry);
    }

    /**
     * Checks the audio files for every key when the engine is connected; otherwise it disables the
     * controls and starts a connection, and onComplete picks up the check from there.
     */
    public final void restartTtsCheck() {
        if (ttsGenerator.tts != null) {
            checkTtsFiles(chime.labels.getKeys(chime.labels.settings.rowId));
        } else {
            disableControls(getString(StringIds.cx_ttsGeneration_connectingToTtsService));
            ttsGenerator.startEngineConnect();
        }
    }

    @Override
    public final void onResult(androidx.appcompat.app.TtsGenerationResult dialogResult) {
        // After generation, the generated keys are checked again so the state matches the files on
        // disk.
        checkTtsFiles((String[]) dialogResult.soundKeys);
    }

    public final BroadcastReceiver ttsDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts once the activity is gone or when no intent is given.
            if (!isActivityAlive() || (intent == null))
                return;
            if ("ACTION_DOWNLOAD_TTS_DATA".equals(intent.getAction()) && intent.getExtras() != null) {
                SharedPreferences sharedPreferences = ChimeApplication.getDeviceProtectedPrefs(ChimeApplication.instance);
                Bundle bundle = intent.getExtras();
                FragmentActivity activity = TtsGenerationFragment.this.getActivity();
                String ttsLang = (sharedPreferences != null ? sharedPreferences : PreferenceManager
                        .getDefaultSharedPreferences(activity)
                ).getString("aa", "");
                LanguageTag language;
                // When no language is stored under "aa", the device's default locale is used and
                // its tag is saved there.
                if (TextUtils.isEmpty(ttsLang)) {
                    Locale def = Locale.getDefault();
                    language = new LanguageTag(def);
                    (sharedPreferences != null ? sharedPreferences : PreferenceManager
                            .getDefaultSharedPreferences(activity)
                    ).edit().putString("aa", language.getTag()).commit();
                } else {
                    language = new LanguageTag(ttsLang);
                }
                // The dialog uses the language carried in the broadcast's extra and falls back to
                // the stored or default tag when the extra is missing.
                TtsUtils.showInstallTtsDataDialog(bundle.getString("ACTION_EXTRA_LANGUAGE", language.getTag()),
                        TtsGenerationFragment.this.getActivity());
                return;
            }
            if ("ACTION_DOWNLOAD_TTS_DATA_VIEW_OPENED".equals(intent.getAction())) {
                // A TTS data screen was opened, so the next onResume re-initializes the engine.
                pendingTtsOpen = true;
            }
        }
    };

    /**
     * Controller owned by the host activity; this fragment sets itself as its target in onCreate
     * and clears the target in onDestroy.
     */
    public TtsCheckController ttsGenerator;

    public TtsDownloadHelper ttsDownloadHelper;

    public TtsDialogHandler ttsDialogHandler;

    /**
     * Set when a TTS data screen is opened, and read and cleared in onResume.
     */
    public boolean pendingTtsOpen;
}
