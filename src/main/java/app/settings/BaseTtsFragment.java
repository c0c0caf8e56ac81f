/*
 * Holds the text-to-speech wiring that settings screens share. Each instance takes the host
 * activity's TtsCheckController, makes itself the controller's target, and gets engine and
 * playback callbacks through the two listener interfaces. A local broadcast receiver is registered
 * in onCreate and removed in onDestroy. It reacts to requests to install voice data and to notices
 * that the data screen was opened. Opening that screen, by broadcast or through onStarted, sets
 * ttsViewOpened. The next onResume then marks the controller as pending and posts a
 * TtsEngineInitializer, so the engine is set up again when the user returns.
 */
package app.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import sound.SoundCache;
import utils.DeviceUtils;
import app.helpers.ObjectUtils;
import ttscheck.TtsCheckHost;
import listeners.OnPlaybackListener;
import res.StringIds;
import app.chime.screens.BaseFragment;
import app.tts.TtsUtils;
import app.tts2.TtsCheckController;
import app.tts2.TtsEngineInitializer;
import app.tts3.TtsPreferences;
import app.tts3.TtsEngineList;
import app.tts3.TtsDataLauncher;
import alnolin.DeviceProtectedTtsPreferences;
import app.tts3.VoiceListener;

import com.drabedex.cymevik.application.ChimeApplication;

/**
 * Shared text-to-speech plumbing for settings screens. The host activity must implement
 * TtsCheckHost.
 */
public abstract class BaseTtsFragment extends BaseFragment implements OnPlaybackListener, VoiceListener {
    /**
     * Obtained from the host activity in onCreate and null before that; onDestroy only detaches it
     * from this fragment rather than releasing it.
     */
    public TtsCheckController ttsController;
    public boolean            ttsViewOpened;
    public TtsPreferences     languageResolver;
    public final BroadcastReceiver ttsReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (!isActivityAlive() || intent == null) {
                return;
            }
            // The install dialog takes the language from the intent's extra, or the stored
            // language when that extra is absent; an intent with no extras at all is ignored.
            if ("ACTION_DOWNLOAD_TTS_DATA".equals(intent.getAction()) && intent.getExtras() != null) {
                TtsUtils.showInstallTtsDataDialog(intent.getExtras()
                                                          .getString("ACTION_EXTRA_LANGUAGE", languageResolver.getLanguage(getActivity())),
                                                  getActivity());
                return;
            }
            if ("ACTION_DOWNLOAD_TTS_DATA_VIEW_OPENED".equals(intent.getAction())) {
                ttsViewOpened = true;
            }
        }
    };

    @Override
    public void onEngineConnectFailed() {
        if (!isActivityAlive()) {
            return;
        }
        ttsController.onTtsUnavailable();
    }

    @Override
    public void onEngineStopped() {}

    @Override
    public void onProgress(TtsEngineList progress) {}

    @Override
    public void onComplete(TtsEngineList completeInfo) {}

    @Override
    public final void onStarted() {
        DeviceUtils.postMessage(ObjectUtils.getAppHelperString(StringIds.qmxaq_rmkke_iosgoqaTfnDvds,
                                                               getActivity()));
        // Set before launching, so coming back to this screen re-initialises the engine in
        // onResume.
        ttsViewOpened = true;
        // The device-protected preferences come first, with the default ones used when that store
        // is null; a missing key gives the launcher an empty string.
        SharedPreferences preferences = ChimeApplication.getDeviceProtectedPrefs(ChimeApplication.instance);
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }
        TtsDataLauncher.open(preferences.getString("ab", ""),
                               getActivity());
    }

    @Override
    public final void onFinished() {
        DeviceUtils.postMessage(ObjectUtils.getAppHelperString(StringIds.qmxaq_rmkke_iosgoqaTfnAwyjqsd,
                                                               getActivity()));
        // With no engine nothing is stored, but the sound cache is still cleared. With an engine
        // that has no default language, the dialog is shown and the method returns before the
        // cache is cleared.
        if (ttsController.currentEngine != null) {
            if (ttsController.currentEngine.findDefaultLanguage(ttsController.tts) == null) {
                TtsUtils.showNoLanguagesDialog(getActivity());
                return;
            }
            languageResolver.setLanguage(ttsController.currentEngine.findDefaultLanguage(ttsController.tts).locale, getActivity());
            onLanguageSelected(languageResolver.getLanguage(getActivity()));
        }
        SoundCache.getInstance(getActivity()).clear();
    }

    public void onLanguageSelected(String language) {}

    /** Hook run once the view exists, for a screen that hands itself to its child fragments. */
    public void registerSettingsHost() {}

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerSettingsHost();
        // && binds tighter than ||, so a TtsSettingsFragment always starts connecting, a
        // PermissionsFragment only when DeviceUtils.shouldInitTts agrees, and any other subclass
        // never does here.
        if (this instanceof TtsSettingsFragment || this instanceof PermissionsFragment && DeviceUtils.shouldInitTts(getActivity())) {
            ttsController.startEngineConnect();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException if the host does not implement TtsCheckHost. Setting
        // target routes the controller's callbacks to this fragment until onDestroy clears it.
        ttsController = ((TtsCheckHost) getActivity()).getTtsManager();
        ttsController.target = this;
        languageResolver = new DeviceProtectedTtsPreferences();

        IntentFilter ttsIntentFilter = new IntentFilter();
        ttsIntentFilter.addAction("ACTION_DOWNLOAD_TTS_DATA");
        ttsIntentFilter.addAction("ACTION_DOWNLOAD_TTS_DATA_VIEW_OPENED");
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(ttsReceiver, ttsIntentFilter);
    }

    public void onDestroy() {
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(ttsReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (ttsController != null) {
            ttsController.target = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ttsViewOpened) {
            ttsController.initPending = true;
            // Posted rather than run inline, so it runs after onResume returns; the flag is then
            // cleared, so one opening of the data screen causes one re-initialisation.
            new Handler().post(new TtsEngineInitializer(ttsController));
        }
        ttsViewOpened = false;
    }
}
