/*
 * Lets the user pick a TTS engine, a language and a voice, keeping each choice consistent with
 * what the engine has installed. onCreateView binds the widgets in a disabled state; onResume
 * attaches this object and two click listeners, and onPause removes them. loadEngines and
 * applySelectedEngine fill the engine and language lists from engine and selectedEngine, and
 * refreshVoices rebuilds the voice list for the stored language. onSharedPreferenceChanged checks
 * each new value against the engine and saves accepted ones to engineSettings and, when present,
 * settingsHost. For a rejected value it reverts the widget and may broadcast a data download
 * request.
 */
package app.tts2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.resource.ids.BoolResources;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringResources;
import res.ViewIds;
import app.settings.TtsSettingsFragment;
import app.tts3.DefaultTtsRequest;
import app.tts3.TtsDataLauncher;
import app.tts3.TtsEngineList;
import app.tts3.TtsPreferences;
import app.tts3.VoiceChoice;
import app.tts3.VoiceEntry;
import app.tts3.VoiceSet;
import com.drabedex.preference.Preference;
import com.drabedex.preference.PreferenceClickListener;
import com.drabedex.preference.Separator;
import com.drabedex.preference.v3.ListPreference;
import com.drabedex.preference.TwoLinesListPreference;
import com.google.android.material.snackbar.Snackbar;
import locale.LanguageTag;
import locale.LocaleParser;
import java.util.List;
import java.util.Locale;
import picker.ValuePicker;
import ttswrapper.TtsEngineWrapper;

public class TtsEngineSelectionFragment
        extends Fragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Entries are engine labels and entry values are package names, matched by index in
     * loadEngines.
     */
    public ListPreference enginePref;

    /**
     * Every availability query goes through this wrapper; enableVoiceOptions treats null as having
     * no engine at all.
     */
    public TtsEngineWrapper engine;
    public TtsEngineList selectedEngine;

    /**
     * Lists languages: entry values are locale codes and entries are display names, both taken
     * from selectedEngine.languages.
     */
    public TwoLinesListPreference voicePref;
    /**
     * Both entries and entry values are voice names, so the stored value is a voice name.
     */
    public TwoLinesListPreference voicesPref;
    public View voicesDivider;
    public Preference languageDataPref;
    public Preference openSettingsPref;

    /**
     * May be null; then language and engine changes are not passed on to the host's resolver or
     * controller.
     */
    public TtsSettingsFragment settingsHost;
    /**
     * Package name of the current engine; updateLanguageSummary calls equals on it, so it must be
     * non-null by then.
     */
    public String engineName;
    /**
     * Last accepted language code; voicePref is reset to it whenever a new pick is rejected.
     */
    public String selectedVoice;
    public LocaleParser localeConverter;
    /**
     * Holds the stored language and voice name; it must be set before languages or voices are
     * handled.
     */
    public TtsPreferences engineSettings;

    /**
     * Kept so onDestroy can dismiss a message that is still on screen.
     */
    public Snackbar snackbar;

    public final PreferenceClickListener dataViewListener = new PreferenceClickListener() {
        @Override
        public final boolean onPreferenceClick() {
            // The broadcast reaches only receivers registered with LocalBroadcastManager in this
            // process, and it is sent before the data screen for engineName opens.
            LocalBroadcastManager.getInstance(TtsEngineSelectionFragment.this.getActivity())
                    .sendBroadcast(new Intent("ACTION_DOWNLOAD_TTS_DATA_VIEW_OPENED"));
            TtsDataLauncher.open(engineName, getActivity());
            return true;
        }
    };

    public final PreferenceClickListener deviceSettingsListener = new PreferenceClickListener() {
        @Override
        public final boolean onPreferenceClick() {
            LocalBroadcastManager.getInstance(TtsEngineSelectionFragment.this.getActivity())
                    .sendBroadcast(new Intent("ACTION_DOWNLOAD_TTS_DATA_VIEW_OPENED"));
            Context context = TtsEngineSelectionFragment.this.getActivity();
            try {
                Intent intent = new Intent();
                intent.setAction("com.android.settings.TTS_SETTINGS");
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, so the system TTS settings open in
                // their own task; a missing settings screen is only logged.
                intent.setFlags(268435456);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    public final void loadEngines() {
        // Labels and package names go into two arrays at the same index, so a chosen label maps
        // back to its package.
        List<TextToSpeech.EngineInfo> engines = ((TtsEngineWrapper) engine).textToSpeech.getEngines();
        String[] keys = new String[engines.size()];
        String[] values = new String[engines.size()];
        for (int i = 0; i < engines.size(); i++) {
            TextToSpeech.EngineInfo engineInfo = engines.get(i);
            keys[i] = engineInfo.label;
            values[i] = engineInfo.name;
        }
        if (engines.size() > 0) {
            enginePref.setEntries(keys);
            enginePref.setEntryValues(values);
            enginePref.setEnabled(true);
            enginePref.persistValue(engineName);
            selectedEngine = new TtsEngineList(engineName, enginePref.getSummary());
            updateLanguageSummary();
            return;
        }
        // With no installed engines, the dependent preferences are disabled and emptied instead.
        disableEngineOptions();
    }

    public final void disableEngineOptions() {
        // enginePref keeps its enabled state and only gets the no-engines summary.
        enginePref.setSummary(StringResources.cx_ttsSelection_NoTtsEnginesFound);
        voicePref.setEnabled(false);
        voicePref.setSummary("");
        voicesPref.setEnabled(false);
        voicesPref.setSummary("");
        languageDataPref.setEnabled(false);
        languageDataPref.setSummary("");
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Engine change: the value is committed synchronously to the host's preferences under key
        // "ab". The old TextToSpeech is then stopped, shut down and cleared, and
        // startEngineConnect builds a new connection.
        if (enginePref.getKey().equals(key)) {
            engineName = enginePref.getValue();
            if (settingsHost != null) {
                TtsSettingsFragment ttsSettingsFragment = settingsHost;
                String engineValue = enginePref.getValue();
                ttsSettingsFragment.languageResolver.getPrefs(ttsSettingsFragment.getActivity())
                        .edit()
                        .putString("ab", engineValue)
                        .commit();
                TtsCheckController settings = ttsSettingsFragment.ttsController;
                if (settings.tts != null) {
                    settings.tts.textToSpeech.stop();
                    settings.tts.textToSpeech.shutdown();
                }
                settings.tts = null;
                settingsHost.ttsController.startEngineConnect();
            }
            updateLanguageSummary();
            return;
        }
        // Never set in this method, so at the check below a null language choice always counts as
        // not installed.
        boolean installed = false;
        if (voicePref.getKey().equals(key)) {
            LanguageTag languageTag = new LanguageTag(voicePref.getValue());
            if (this.localeConverter == null) {
                this.localeConverter = new LocaleParser();
            }
            Locale locale = this.localeConverter.parse(languageTag);
            // isLanguageAvailable returns -1 for LANG_MISSING_DATA: the user is warned and the
            // widget goes back to selectedVoice.
            if (((TtsEngineWrapper) engine).textToSpeech.isLanguageAvailable(locale) == -1) {
                showMessage(StringResources.cx_ttsSelection_ttsVoice_MissingData);
                voicePref.persistValue(this.selectedVoice);
            } else if (((TtsEngineWrapper) engine).textToSpeech.isLanguageAvailable(locale) == -2) {
                requestVoiceDataDownload(voicePref.getValue());
                voicePref.persistValue(this.selectedVoice);
            } else {
                // 0 is LANG_AVAILABLE, meaning the language is known but not the country: the user
                // is warned but the pick goes on; results 1 and 2 pass silently.
                if (((TtsEngineWrapper) engine).textToSpeech.isLanguageAvailable(locale) == 0) {
                    showMessage(StringResources.cx_ttsSelection_ttsVoice_MissingData);
                }
                TtsEngineList ttsEngineList = this.selectedEngine;
                String value = voicePref.getValue();
                TtsEngineWrapper ttsEngineHandle = engine;
                VoiceChoice languageChoice = ttsEngineList.findLanguage(value, true, false, ttsEngineHandle);
                // Trace: a null VoiceChoice gives !false, which is true, and so do voices that are
                // not installed for the engine. Both cases request data and revert; only installed
                // voices reach the accept steps.
                if (languageChoice == null ? !installed : !languageChoice.voices.isInstalled(ttsEngineHandle)) {
                    requestVoiceDataDownload(voicePref.getValue());
                    voicePref.persistValue(this.selectedVoice);
                    return;
                }
                // Accepting a language saves it, sets it on the engine, rebuilds the voice list
                // for it and, when a host is present, stores it in the host's resolver too.
                this.selectedVoice = voicePref.getValue();
                engineSettings.setLanguage(selectedVoice, getActivity());
                applyLocale(selectedVoice);
                refreshVoices();
                if (settingsHost != null) {
                    settingsHost.languageResolver.setLanguage(this.voicePref.getValue(), settingsHost.getActivity());
                }
            }
        } else if (voicesPref.getKey().equals(key)) {
            // A voice pick is kept only when the selected language resolves and is installed and
            // the chosen voice exists and is available; any other case puts back the stored voice
            // name.
            VoiceChoice voiceChoice = selectedEngine.findLanguage(selectedVoice, true, false, engine);
            if (voiceChoice != null && voiceChoice.installed) {
                VoiceEntry voiceEntry = voiceChoice.voices.findVoiceByName(voicesPref.getValue());
                if (voiceEntry == null || !voiceEntry.available) {
                    voicesPref.persistValue(engineSettings.getVoiceName(engine, getActivity()));
                    // The request names the language from voicePref, not the chosen voice.
                    requestVoiceDataDownload(voicePref.getValue());
                    return;
                }
                engineSettings.setVoiceName(voicesPref.getValue(), getActivity());
                if (settingsHost != null) {
                    voicesPref.getValue();
                    return;
                }
                return;
            }
            voicesPref.persistValue(engineSettings.getVoiceName(engine, getActivity()));
        }
    }

    /**
     * The language code travels in the ACTION_EXTRA_LANGUAGE extra of a process-local broadcast.
     */
    public final void requestVoiceDataDownload(String voice) {
        Intent intent = new Intent("ACTION_DOWNLOAD_TTS_DATA");
        intent.putExtra("ACTION_EXTRA_LANGUAGE", voice);
        LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(intent);
    }

    /**
     * Maps engineName to its label by position. With values [a.one, b.two], labels [One, Two] and
     * engineName b.two, i stops at 1 and the summary gets Two in place of {0}. With no match, the
     * package name itself is used. enginePref entries must already be set.
     */
    public final void updateLanguageSummary() {
        String value = engineName;
        CharSequence[] charSequences = enginePref.getEntryValues();
        CharSequence[] values = enginePref.getEntries();
        int i = 0;
        while (true) {
            if (i >= values.length) {
                break;
            } else if (value.equals(charSequences[i].toString())) {
                value = values[i].toString();
                break;
            } else {
                i++;
            }
        }
        languageDataPref.setSummary(getString(StringResources.cx_ttsSelection_LanguageDataSummary).replace("{0}", value));
    }

    public final void applyLocale(String language) {
        // A new LocaleParser is made on each call, and the resulting Locale is set on the engine
        // through DefaultTtsRequest.
        Locale locale = new LocaleParser().parse(new LanguageTag(language));
        new DefaultTtsRequest(engine).setTtsLanguage2(locale);
    }

    /**
     * Fallback when the engine reports no language list: the preferences become usable but show
     * the install-data prompt, and their containers' click handlers are cleared.
     */
    public final void enableVoiceOptions() {
        if (engine == null) {
            disableEngineOptions();
            return;
        }
        // The engine list is filled only when it has no entries yet.
        if ((enginePref.getEntries() == null || enginePref.getEntries().length == 0)) {
            loadEngines();
        }
        languageDataPref.setEnabled(true);
        languageDataPref.setSummary("");
        voicePref.setEnabled(true);
        voicePref.outerContainer.setOnClickListener(null);
        voicePref.outerContainer.setOnLongClickListener(null);
        voicePref.setSummary(getString(StringResources.cx_ttsSelection_PleaseInstallTtsLanguageData));
        voicesPref.setEnabled(true);
        voicesPref.setSummary(getString(StringResources.cx_ttsSelection_PleaseInstallTtsLanguageData));
        voicesPref.outerContainer.setOnClickListener(null);
        voicesPref.outerContainer.setOnLongClickListener(null);
    }

    public final void applySelectedEngine(TtsEngineList ttsEngineList) {
        selectedEngine = ttsEngineList;
        if (selectedEngine == null || selectedEngine.languages == null || selectedEngine.languages.length == 0) {
            enableVoiceOptions();
            return;
        }
        languageDataPref.setEnabled(true);
        voicePref.setEnabled(true);
        voicePref.setPreferenceAsClickable(true);
        voicesPref.setEnabled(true);
        voicesPref.setPreferenceAsClickable(true);
        VoiceSet[] languages = this.selectedEngine.languages;
        TtsEngineList.LanguageList languageList;
        if (languages != null && languages.length > 0) {
            String[] keys = new String[languages.length];
            String[] values = new String[languages.length];
            for (int i = 0; i < languages.length; i++) {
                keys[i] = languages[i].name;
                values[i] = languages[i].locale;
            }
            languageList = new TtsEngineList.LanguageList(keys, values);
        } else {
            languageList = new TtsEngineList.LanguageList(new String[0], new String[0]);
        }
        voicePref.setEntries(languageList.names);
        voicePref.setEntryValues(languageList.codes);
        // The stored language is kept only if it is one of the new entry values. Otherwise, or
        // when none is stored, ValuePicker picks one, which is saved to engineSettings and to the
        // host.
        String language = this.engineSettings.getLanguage(getActivity());
        ValuePicker valuePicker = new ValuePicker();
        valuePicker.values = this.voicePref.getEntryValues();
        String pick;
        if (TextUtils.isEmpty(language)) {
            pick = valuePicker.pick();
            this.selectedVoice = pick;
            this.voicePref.persistValue(pick);
            this.engineSettings.setLanguage(pick, getActivity());
            refreshVoices();
            applyLocale(this.selectedVoice);
            if (this.settingsHost != null) {
                this.settingsHost.languageResolver.setLanguage(this.voicePref.getValue(), this.settingsHost.getActivity());
            }
        } else {
            CharSequence[] entryValues = this.voicePref.getEntryValues();
            int i = 0;
            while (true) {
                if (i >= entryValues.length) {
                    String pick2 = valuePicker.pick();
                    this.selectedVoice = pick2;
                    this.voicePref.persistValue(pick2);
                    this.engineSettings.setLanguage(pick2, getActivity());
                    refreshVoices();
                    applyLocale(this.selectedVoice);
                    if (this.settingsHost != null) {
                        this.settingsHost.languageResolver.setLanguage(this.voicePref.getValue(), this.settingsHost.getActivity());
                    }
                    break;
                }
                // On a match the stored value already equals language, so only the widget, the
                // voice list and the engine locale are updated.
                if (language.equals(entryValues[i].toString())) {
                    this.selectedVoice = language;
                    this.voicePref.persistValue(language);
                    refreshVoices();
                    applyLocale(this.selectedVoice);
                    break;
                }
                i++;
            }
        }
        // Sub-items line up with languages by index: empty text for installed ones and the
        // not-installed label for the rest.
        int length = this.selectedEngine.languages.length;
        String[] languageSummaries = new String[length];
        for (int i = 0; i < length; i++) {
            if (this.selectedEngine.languages[i].isInstalled(engine)) {
                languageSummaries[i] = "";
            } else {
                languageSummaries[i] = getString(StringResources.cx_ttsSelection_ttsState_NotInstalled);
            }
        }
        voicePref.setSubItems(languageSummaries);
        refreshVoices();
    }

    public final void showMessage(int messageId) {
        // A Snackbar on the main coordinator layout is preferred; without that layout, a Toast
        // with duration 1 (Toast.LENGTH_LONG) is shown.
        String message = getString(messageId);
        View view = getActivity().findViewById(ViewIds.cxMainCoordinatorLayout);
        if (view != null) {
            this.snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            this.snackbar.show();
            return;
        }
        Toast.makeText(getContext(), message, 1).show();
    }

    public final void refreshVoices() {
        // Voices follow the language stored in engineSettings, not selectedVoice; if it does not
        // resolve, the list and its divider are hidden with 8 (View.GONE).
        VoiceChoice languageChoice = this.selectedEngine.findLanguage(this.engineSettings.getLanguage(getActivity()), true, false, this.engine);
        if (languageChoice == null) {
            this.voicesPref.setVisibility(8);
            this.voicesDivider.setVisibility(8);
            return;
        }
        VoiceSet voiceSet = languageChoice.voices;
        this.voicesPref.setVisibility(0);
        this.voicesDivider.setVisibility(0);
        List voiceEntries = voiceSet.entries;
        String[] voiceNames = new String[voiceEntries.size()];
        String[] voiceSummaries = new String[voiceEntries.size()];
        // Each summary joins the flags that apply with ", ": network required, not installed, male
        // or else female, then quality 400 (Voice.QUALITY_HIGH) or 500 (QUALITY_VERY_HIGH). For
        // example, a female voice of quality 400 that is not installed gets three labels.
        for (int i = 0; i < voiceEntries.size(); i++) {
            voiceSummaries[i] = "";
            voiceNames[i] = ((VoiceEntry) voiceEntries.get(i)).voice.getName();
            VoiceEntry voiceEntry = (VoiceEntry) voiceEntries.get(i);
            Context activity = getActivity();
            Voice voice = voiceEntry.voice;
            if (voice.isNetworkConnectionRequired()) {
                voiceSummaries[i] = activity.getString(StringResources.cx_ttsSelection_ttsState_RequiresInternetConnection);
            }
            if (!voiceEntry.available) {
                if (!TextUtils.isEmpty(voiceSummaries[i])) {
                    voiceSummaries[i] = voiceSummaries[i] + ", ";
                }
                voiceSummaries[i] = voiceSummaries[i] + activity.getString(StringResources.cx_ttsSelection_ttsState_NotInstalled);
            }
            if (voiceEntry.male) {
                if (!TextUtils.isEmpty(voiceSummaries[i])) {
                    voiceSummaries[i] = voiceSummaries[i] + ", ";
                }
                voiceSummaries[i] = voiceSummaries[i] + activity.getString(StringResources.cx_ttsSelection_ttsFeature_Male);
            } else if (voiceEntry.female) {
                if (!TextUtils.isEmpty(voiceSummaries[i])) {
                    voiceSummaries[i] = voiceSummaries[i] + ", ";
                }
                voiceSummaries[i] = voiceSummaries[i] + activity.getString(StringResources.cx_ttsSelection_ttsFeature_Female);
            }
            if (voice.getQuality() == 400) {
                if (!TextUtils.isEmpty(voiceSummaries[i])) {
                    voiceSummaries[i] = voiceSummaries[i] + ", ";
                }
                voiceSummaries[i] = voiceSummaries[i] + activity.getString(StringResources.cx_ttsSelection_ttsFeature_HighQuality);
            }
            if (voice.getQuality() == 500) {
                if (!TextUtils.isEmpty(voiceSummaries[i])) {
                    voiceSummaries[i] = voiceSummaries[i] + ", ";
                }
                voiceSummaries[i] = voiceSummaries[i] + activity.getString(StringResources.cx_ttsSelection_ttsFeature_VeryHighQuality);
            }
        }
        this.voicesPref.setEntries(voiceNames);
        this.voicesPref.setEntryValues(voiceNames);
        this.voicesPref.setSubItems(voiceSummaries);
        // With no voices the list is disabled and its summary is cleared.
        this.voicesPref.setEnabled(voiceEntries.size() > 0);
        if (voiceEntries.size() == 0) {
            this.voicesPref.setSummary("");
        }
        if (this.engineSettings == null) {
            throw new IllegalArgumentException("Engine settings not set.");
        }
        // If the stored voice name is not in this set, the best voice is chosen by trying
        // findBestVoice(true) and then findBestVoice(false), and it is saved. With no voice found,
        // an empty name is stored and the list selection is left as is.
        if (voiceSet.findVoiceByName(this.engineSettings.getVoiceName(this.engine, getActivity())) == null) {
            this.engineSettings.getVoiceName(this.engine, getActivity());
            VoiceEntry bestVoice = voiceSet.findBestVoice(true);
            if (bestVoice == null) {
                bestVoice = voiceSet.findBestVoice(false);
            }
            if (bestVoice != null) {
                Voice voice = bestVoice.voice;
                voice.getName();
                this.engineSettings.setVoiceName(voice.getName(), getActivity());
                this.voicesPref.persistValue(this.engineSettings.getVoiceName(this.engine, getActivity()));
                return;
            }
            this.engineSettings.setVoiceName("", getActivity());
            return;
        }
        this.voicesPref.persistValue(this.engineSettings.getVoiceName(this.engine, getActivity()));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Every widget starts disabled with the connecting summary; the keys set here are the ones
        // onSharedPreferenceChanged compares against.
        View view = (ViewGroup) inflater.inflate(LayoutResources.cx_fragment_ttsengineselection, viewGroup, false);
        ((Separator) view.findViewById(ViewIds.ttsSelection_sepTtsEngine)).setTitle(StringResources.cx_ttsSelection_ttsEngineSettings);
        this.enginePref = (ListPreference) view.findViewById(ViewIds.ttsSelection_lstTtsEngine);
        this.enginePref.setTitle(StringResources.cx_ttsSelection_ttsEngine);
        this.enginePref.setEnabled(false);
        this.enginePref.setKey("cx_enginettssettings_engine");
        this.enginePref.setSummary(getString(StringResources.cx_ttsGeneration_connectingToTtsService));

        this.voicePref = (TwoLinesListPreference) view.findViewById(ViewIds.ttsSelection_lstInstalledLanguages);
        this.voicePref.setTitle(StringResources.cx_ttsSelection_installedLanguages);
        this.voicePref.setEnabled(false);
        this.voicePref.setKey("cx_enginettssettings_voice");
        this.voicePref.setSummary(getString(StringResources.cx_ttsGeneration_connectingToTtsService));

        this.voicesPref = (TwoLinesListPreference) view.findViewById(ViewIds.ttsSelection_lstVoices);
        this.voicesPref.setTitle(StringResources.cx_ttsSelection_ttsVoices);
        this.voicesPref.setEnabled(false);
        this.voicesPref.setKey("cx_enginettssettings_realvoice");
        this.voicesPref.setSummary(getString(StringResources.cx_ttsGeneration_connectingToTtsService));

        this.voicesDivider = view.findViewById(ViewIds.ttsSelection_dividerVoices);

        this.languageDataPref = (Preference) view.findViewById(ViewIds.ttsSelection_prfTtsLanguageData);
        this.languageDataPref.setTitle(StringResources.cx_ttsSelection_LanguageData);
        this.languageDataPref.setEnabled(false);
        this.languageDataPref.setSummary(getString(StringResources.cx_ttsGeneration_connectingToTtsService));

        this.openSettingsPref = (Preference) view.findViewById(ViewIds.ttsSelection_prfOpenDeviceTtsSettings);
        this.openSettingsPref.setTitle(StringResources.cx_ttsSelection_OpenDeviceTtsSettings);

        View divider3 = view.findViewById(ViewIds.ttsSelection_divider3);
        View divider2 = view.findViewById(ViewIds.ttsSelection_dividerVoices);

        // With the kit flag set, device settings, language data and two dividers are hidden;
        // divider2 is the same view as voicesDivider, which refreshVoices may show again.
        if (getActivity().getResources().getBoolean(BoolResources.cx_UseHuaweiMlTtsKit)) {
            this.openSettingsPref.setVisibility(8);
            this.languageDataPref.setVisibility(8);
            divider2.setVisibility(8);
            divider3.setVisibility(8);
        }
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.snackbar != null) {
            this.snackbar.dismiss();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Listeners are detached while paused and reattached in onResume, so changes made while
        // paused are not handled here.
        this.enginePref.setOnPreferenceChangedListener(null);
        this.voicePref.setOnPreferenceChangedListener(null);
        this.voicesPref.setOnPreferenceChangedListener(null);
        this.languageDataPref.setOnPreferenceClickListener(null);
        this.openSettingsPref.setOnPreferenceClickListener(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.enginePref.setOnPreferenceChangedListener(this);
        this.voicePref.setOnPreferenceChangedListener(this);
        this.voicesPref.setOnPreferenceChangedListener(this);
        this.languageDataPref.setOnPreferenceClickListener(this.dataViewListener);
        this.openSettingsPref.setOnPreferenceClickListener(this.deviceSettingsListener);
    }
}
