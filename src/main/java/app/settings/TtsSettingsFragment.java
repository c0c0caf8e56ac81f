/*
 * Builds the text-to-speech settings screen: four editable spoken-text templates, each with a
 * summary showing a filled-in example, an engine list, an action that rebuilds spoken entries from
 * the chime database, and a child engine-selection fragment. onCreateView binds the views, and it
 * sets titles, keys and listeners only while the activity is alive. Engine callbacks copy the
 * controller's engine and the saved engine name into the child fragment, reload its engines, and
 * then enable voice options or show language dialogs. Rebuilt entries pass from the click handler
 * through onPageLoaded to the dialog handler created in onCreate. Only onProgress checks
 * engineSettings for null; the other callbacks expect onCreateView to have assigned it.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.TtsGenerationResult;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.chime2.ChimeSchedule;
import app.chime2.HourlyTtsTexts;
import app.fragment.Version;
import app.helpers.ObjectUtils;
import app.cymevik.db.ChimeDatabase;
import app.tts.TtsUtils;
import app.tts2.TtsEngineSelectionFragment;
import app.tts2.TtsEntries;
import app.tts3.TtsEngineList;
import app.tts3.VoiceChoice;
import app.tts3.VoiceSet;
import res.StringArrayKeys;
import res.StringIds;
import res.ViewIds;
import res.LayoutIds;
import listeners.OnChimeResultListener;
import listeners.OnPageLoadListener;

import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.preference.Preference;
import com.drabedex.preference.PreferenceClickListener;
import com.drabedex.preference.Separator;
import com.drabedex.preference.v3.EditTextPreference;
import com.drabedex.preference.v3.ListPreference;
import com.drabedex.preference.v3.SunriseSunsetPreference;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

import utils.DeviceUtils;
import app.ui.InsetsConfig;
import ttswrapper.TtsEngineWrapper;
import appsettings.AudioSettings;
import screen.ScreenUtils;
import sound.AudioPathResolver;
import app.chime.tts.TtsDialogHandler;
import sound.SoundCache;

@Version(8)
public class TtsSettingsFragment extends BaseTtsFragment implements OnPageLoadListener, OnChimeResultListener
{
    /**
     * Child fragment created in onCreateView. The callbacks write the current engine, the engine
     * name and the selected voice into it, then ask it to reload engines or voices.
     */
    public TtsEngineSelectionFragment engineSettings;

    /**
     * Receives rebuilt entries through onPageLoaded; the rebuild action sets its forceReload flag
     * just before handing entries over.
     */
    public TtsDialogHandler chimeScanner;

    public ListPreference engineList;
    /**
     * Each template preference has a matching summary preference below; the summary shows an
     * example built from AudioSettings or HourlyTtsTexts, not from the preference's own text.
     */
    public EditTextPreference chimeTextPref,
            sunriseTextPref,
            sunsetTextPref,
            afterSunsetTextPref;
    public Preference chimeTextSummary,
            sunriseTextSummary,
            sunsetTextSummary,
            afterSunsetTextSummary;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Built once per fragment creation from the TTS controller, this fragment as listener, and
        // the activity.
        chimeScanner = new TtsDialogHandler(ttsController, this, getActivity());
    }

    @Override
    public final void onPause2()
    {
        // Repeats the first steps of onComplete (engine, saved name, loadEngines) but skips the
        // language checks, and always re-enables voice options.
        TtsEngineWrapper engine = ttsController.tts;
        String engineName = languageResolver.getSavedEngine(getActivity());
        engineSettings.engine = engine;
        engineSettings.engineName = engineName;
        engineSettings.loadEngines();
        engineSettings.enableVoiceOptions();
    }

    @Override
    public final void onEngineConnectFailed()
    {
        super.onEngineConnectFailed();
        // A failed connection is reported asynchronously and the activity may be gone by then, so the
        // child fragment is left untouched in that case.
        if(!isActivityAlive())
            return;
        engineSettings.enableVoiceOptions();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned view.
        ViewGroup convertView = (ViewGroup) inflater.inflate(LayoutIds.qmxaq_umkyjsnu_fsyiwzbh_dlp, container, false);

        engineList = convertView.findViewById(ViewIds.qmxaq_ioc_igtVoyirtLqqtg);

        chimeTextPref = convertView.findViewById(ViewIds.qmxaq_ioc_brtDesozahTohTopq);
        chimeTextSummary = convertView.findViewById(ViewIds.qmxaq_ioc_mffDesozahTohTopq);

        sunriseTextPref = convertView.findViewById(ViewIds.qmxaq_ioc_brtDesozahSpcmskbSuosrhTigTzmo);
        sunriseTextSummary = convertView.findViewById(ViewIds.qmxaq_ioc_mffDesozahSpcmskbSuosrhTigTzmo);

        sunsetTextPref = convertView.findViewById(ViewIds.qmxaq_ioc_brtDesozahBzujbwSinsifsSjbeziTdkTsxu);
        sunsetTextSummary = convertView.findViewById(ViewIds.qmxaq_ioc_mffDesozahBzujbwSinsifsSjbeziTdkTsxu);

        afterSunsetTextPref = convertView.findViewById(ViewIds.qmxaq_ioc_brtDesozahAaizbSrbrjsrSzcgqoTocTblt);
        afterSunsetTextSummary = convertView.findViewById(ViewIds.qmxaq_ioc_mffDesozahAaizbSrbrjsrSzcgqoTocTblt);

        // When the activity is gone the bare inflated view is returned: no titles, keys or
        // listeners are set and engineSettings is not created.
        if(isActivityAlive()) {
            ((Separator) convertView.findViewById(ViewIds.gjihuivn_lqg_tecOywsdStodakus)).setTitle(getResString(StringIds.qmxaq_OorwoSeutvblh));
            ((Separator) convertView.findViewById(ViewIds.qmxaq_ioc_asfbuyhTtlfn)).setTitle(getResString(StringIds.qmxaq_DzpsrztTtfTjmhe));

            // The key is the name this preference reads and writes in the store returned by
            // getDeviceProtectedPrefs.
            chimeTextPref.setKey("af");
            chimeTextPref.setSharedPreferences(ChimeApplication.getDeviceProtectedPrefs(
                    getContext()));
            chimeTextPref.setTitle(getResString(StringIds.hnizq_idwwoAlbrzHtjfe));
            // The initial text comes from AudioSettings rather than from the preference's stored
            // value.
            chimeTextPref.setText(AudioSettings.getChimeText(getActivity()));
            chimeTextPref.setOnPreferenceChangedListener(
                    new SharedPreferences.OnSharedPreferenceChangeListener()
                    {
                        @Override
                        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
                        {
                            // Normalises the edited template: an empty text is replaced by a
                            // default string, and any other text without "%1" gets " %1" appended,
                            // so "The time is" becomes "The time is %1".
                            if (TextUtils.isEmpty(chimeTextPref.getText())) {
                                chimeTextPref.setText(ObjectUtils.getAppHelperString(StringIds.hyh_uohOmdlqk, getActivity()));
                            } else {
                                if (!chimeTextPref.getText().contains("%1")) {
                                    chimeTextPref.setText(chimeTextPref.getText() + " %1");
                                }
                            }
                            // The summary is rebuilt after normalising so the example reflects the
                            // final text.
                            updateChimeSummary();
                        }
                    });
            updateChimeSummary();


            sunriseTextPref.setKey("bf");
            sunriseTextPref.setSharedPreferences(ChimeApplication.getDeviceProtectedPrefs(
                    getContext()));
            sunriseTextPref.setTitle(getResString(StringIds.qmxaq_DzpsrztSuafnhsSpcnolTsxuTvhqt));
            sunriseTextPref.setText(AudioSettings.getSunriseText(getActivity()));
            sunriseTextPref.setOnPreferenceChangedListener(new SharedPreferences.OnSharedPreferenceChangeListener()
            {
                @Override
                public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
                {
                    // Same rule as the chime template: empty falls back to a default, and a
                    // missing "%1" is appended.
                    if (TextUtils.isEmpty(sunriseTextPref.getText())) {
                        sunriseTextPref.setText(ObjectUtils.getAppHelperString(StringIds.qmxaq_DzpsrztSuafnhsSpcnolTsxu, getActivity()));
                    } else {
                        if (!sunriseTextPref.getText().contains("%1")) {
                            sunriseTextPref.setText(sunriseTextPref.getText() + " %1");
                        }
                    }
                    updateSunriseSummary();
                }
            });
            // Fills in the sunrise summary once at creation; afterwards the change listener
            // refreshes it.
            updateSunriseSummary();

            sunsetTextPref.setKey("bg");
            sunsetTextPref.setSharedPreferences(ChimeApplication.getDeviceProtectedPrefs(
                    getContext()));
            sunsetTextPref.setTitle(getResString(StringIds.qmxaq_DzpsrztBescwtSgigdcwSintegTjmhTdigo));
            sunsetTextPref.setText(AudioSettings.getSunsetText(getActivity()));
            sunsetTextPref.setOnPreferenceChangedListener(new SharedPreferences.OnSharedPreferenceChangeListener()
            {
                @Override
                public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
                {
                    if (TextUtils.isEmpty(sunsetTextPref.getText())) {
                        sunsetTextPref.setText(ObjectUtils.getAppHelperString(StringIds.qmxaq_DzpsrztBescwtSgigdcwSintegTjmh, getActivity()));
                    } else {
                        // This template needs both placeholders; if either is missing the whole
                        // text is wrapped, so "before %1" becomes "%1 before %1 %2".
                        if (!sunsetTextPref.getText().contains("%1") || !sunsetTextPref.getText().contains("%2")) {
                            sunsetTextPref.setText("%1 " + sunsetTextPref.getText() + " %2");
                        }
                    }
                    // The summary example does not read this preference; it comes from
                    // HourlyTtsTexts with a fixed -30 minute offset.
                    updateBeforeSunsetSummary();
                }
            });
            updateBeforeSunsetSummary();

            afterSunsetTextPref.setKey("bh");
            afterSunsetTextPref.setSharedPreferences(ChimeApplication.getDeviceProtectedPrefs(
                    getContext()));
            afterSunsetTextPref.setTitle(getResString(StringIds.qmxaq_DzpsrztAfgswSizmxnoSrbsftTsciTuoaz));
            afterSunsetTextPref.setText(AudioSettings.getAfterSunsetText(getActivity()));
            afterSunsetTextPref.setOnPreferenceChangedListener(new SharedPreferences.OnSharedPreferenceChangeListener()
            {
                @Override
                public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
                {
                    if (TextUtils.isEmpty(afterSunsetTextPref.getText())) {
                        afterSunsetTextPref.setText(ObjectUtils.getAppHelperString(StringIds.qmxaq_DzpsrztAfgswSizmxnoSrbsftTsci, getActivity()));
                    } else {
                        // Same wrapping rule as the sunset template: both "%1" and "%2" must be
                        // present or the text becomes "%1 " + text + " %2".
                        if (!afterSunsetTextPref.getText().contains("%1") || !afterSunsetTextPref.getText().contains("%2")) {
                            afterSunsetTextPref.setText("%1 " + afterSunsetTextPref.getText() + " %2");
                        }
                    }
                    updateAfterSunsetSummary();
                }
            });
            updateAfterSunsetSummary();


            // Voice preferences.
            engineList.setKey("t");
            // The engine list stores its choice under key "t" in the same device-protected
            // preferences as the templates.
            engineList.setSharedPreferences(
                    ChimeApplication.getDeviceProtectedPrefs(getContext()));
            engineList.setTitle(
                    getResString(StringIds.qmxaq_rcsebMoee_Tyh) + " - " +
                            getResString(StringIds.qc_gqoidxyp_vplhajTmbz));
            // Entries and entry values are parallel arrays, so an entry's position selects its
            // stored value.
            engineList.setEntries(
                    ObjectUtils.getAppHelperStringArray(StringArrayKeys.hyhVagjhoTvde, getActivity()));
            engineList.setEntryValues(
                    ObjectUtils.getAppHelperStringArray(StringArrayKeys.hyhVagjhoTvdeVayijh, getActivity()));
            // The current value is taken from AudioSettings, not from the preference's stored
            // value.
            engineList.persistValue(
                    AudioSettings.getEngineValue(getActivity()));
            engineList.setAdditionalView(convertView);

            Preference engineWarningPref = convertView.findViewById(ViewIds.qmxaq_ioc_mffVoyirtLqqtgIfcc);
            // Every "{0}" in the first string is replaced by the second string, since
            // String.replace substitutes all occurrences.
            String alternateEngineText = ObjectUtils.getAppHelperString(
                    StringIds.qmxaq_hzdlfbgtCnhjvcdt_VydraeLeisqIbrj,
                    getActivity())
                    .replace(
                            "{0}",
                            ObjectUtils.getAppHelperString(
                                    StringIds.qc_gqoidxyp_vplhajTmbz_aydicwMeqwf,
                                    getActivity()));
            // The warning and the alternate-engine text are separated by a blank line.
            engineWarningPref.setSummary(
                    getResString(
                            StringIds.qmxaq_vgytxzSftgwsv) + "\n\n" + alternateEngineText);

            Preference rebuildDialogPref = convertView.findViewById(ViewIds.qmxaq_ioc_mffReoinarAgaTdkTsxus);
            rebuildDialogPref.setTitle(getResString(StringIds.qmxaqRtweairAmlThxTsjoh));
            rebuildDialogPref.setOnPreferenceClickListener(new PreferenceClickListener()
            {
                @Override
                public final boolean onPreferenceClick()
                {
                    // Rebuilds spoken entries from every chime joined to its category, in time
                    // order. Only spoken modes 2 and 3 contribute. Keys and texts are appended in
                    // the same order so entries pair up by index in TtsEntries.
                    ArrayList<String> startKeys = new ArrayList<>(), startTexts = new ArrayList<>();
                    // The database helper gets the application context, while ChimeSchedule still
                    // receives the activity.
                    Context context = TtsSettingsFragment.this.getActivity().getApplicationContext();
                    ChimeDatabase database = new ChimeDatabase(context);
                    SQLiteDatabase db = database.getReadableDatabase();
                    // The inner join drops chimes whose category id has no matching category row.
                    Cursor cursor = db.rawQuery("SELECT chime.*, chimecategory.days, chimecategory.name FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id ORDER BY time", null);

                    // With no rows nothing is built and onPageLoaded is not called, but the cursor
                    // and database are still closed and the click is reported as handled.
                    if (cursor.moveToFirst()) {
                        do {
                            ChimeSchedule chimeSchedule
                                    = new ChimeSchedule(cursor, TtsSettingsFragment.this.getActivity());
                            if (chimeSchedule.sunMode == 2 || chimeSchedule.sunMode == 3) {
                                // The keys come from the chime's row id and the texts from the
                                // activity; both lists grow by the arrays these calls return.
                                startKeys.addAll(
                                        Arrays.asList(
                                                chimeSchedule.labels.getKeys(
                                                        chimeSchedule.rowId)));
                                startTexts.addAll(
                                        Arrays.asList(
                                                chimeSchedule.labels.getTextsToSpeak(
                                                        TtsSettingsFragment.this.getActivity())));
                            }
                        } while (cursor.moveToNext());
                        String[] startKeysArr = new String[startKeys.size()];
                        startKeys.toArray(startKeysArr);
                        String[] startTextsArr = new String[startTexts.size()];
                        startTexts.toArray(startTextsArr);

                        // The audio paths are resolved from the same key array passed to
                        // TtsEntries, so paths and keys share an order.
                        AudioPathResolver files = AudioPathResolver.create(getActivity(), startKeysArr);
                        SoundCache.prepare(getActivity());
                        // Set before onPageLoaded so the dialog handler sees the flag when it
                        // receives the entries.
                        chimeScanner.forceReload = true;
                        // Dropped silently if the activity has gone by now, because of the guard
                        // in onPageLoaded.
                        onPageLoaded(new TtsEntries(startKeysArr, startTextsArr, files));
                    }
                    cursor.close();
                    database.close();
                    return true;
                }
            });

            // A fresh child fragment is created on each call of onCreateView with a live activity,
            // sharing this fragment's languageResolver.
            engineSettings = new TtsEngineSelectionFragment();
            engineSettings.engineSettings = this.languageResolver;

            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(ViewIds.settings_tts_layTtsEngineSettings, engineSettings);
            // commit() only schedules the transaction, so the child is not yet attached when
            // onCreateView returns.
            transaction.commit();

            // Apply window insets to the content layout on Android 11 and newer.
            if (Build.VERSION.SDK_INT >= 30 && (!InsetsConfig.isEnabled() || DeviceUtils.isLargeScreen(getContext())))
                ViewCompat.setOnApplyWindowInsetsListener(convertView.findViewById(ViewIds.qmxaq_hzdlfbgt_ghx_gomdgvClbtbiasw),
                    (v, insets) -> {
                        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                        // Only the bottom padding changes, to the system-bar bottom inset; left,
                        // top and right padding are kept.
                        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBars.bottom);
                        // The insets are returned unconsumed so child views still receive them.
                        return insets;
                    });
        }
        return convertView;
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // When the toolbar has room for one line, ": TTS" is appended to the subtitle and the title
        // is left alone. Otherwise the plain subtitle is shown and the title becomes "TTS".
        if (ScreenUtils.isSingleLineTitle(getActivity())) {
            setActionBarSubtitle(
                    ObjectUtils.getAppHelperString(
                            StringIds.qc_bmqxbklfcn_srhyxbsn, getActivity()) +
                            ": TTS");
        } else {
            setActionBarSubtitle(
                    ObjectUtils.getAppHelperString(
                            StringIds.qc_bmqxbklfcn_srhyxbsn, getActivity()));
            setActionBarTitle("TTS");
        }

        // Logs a screen_view event whose screen_name and screen_class are both the value of
        // getScreenName.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
        String screenName = getScreenName();
        Bundle params = new Bundle(2);
        params.putString("screen_name", screenName);
        params.putString("screen_class", screenName);
        analytics.logEvent("screen_view", params);
    }

    @Override
    public final String getScreenName()
    {
        // Joins a resource string with " - TTS", for example "<label> - TTS".
        return getResString(StringIds.qmxaq_SxbwbbNbmr_Sthfdcbc) + " - " + "TTS";
    }

    @Override
    public final void registerSettingsHost()
    {
        // Depends on engineSettings having been assigned by onCreateView.
        engineSettings.settingsHost = this;
    }

    @Override
    public final void onLanguageSelected(String lang)
    {
        // Stores the chosen language as the child's selected voice, persists it to the voice
        // preference, then refreshes the voice list.
        TtsEngineSelectionFragment engineSettings = this.engineSettings;
        engineSettings.selectedVoice = lang;
        engineSettings.voicePref.persistValue(lang);
        engineSettings.refreshVoices();
    }

    public final void updateChimeSummary()
    {
        String chimeSummaryText = getResString(StringIds.qmxaq_DzpsrztTtfTjmhSpbhkjv);
        String example = AudioSettings.getChimeText(getActivity());
        // Every "%1" becomes a sample time: "It is %1" becomes "It is 11:30", and the summary
        // reads "<label> - 'It is 11:30'".
        example = example.replace("%1", "11:30");
        chimeTextSummary.setSummary(
                chimeSummaryText + " - '" + example + "'");
    }

    public final void updateSunriseSummary()
    {
        String chimeSummaryText = getResString(StringIds.qmxaq_DzpsrztSuafnhsSpcnolTsxuSharpfk);
        String example = AudioSettings.getSunriseText(getActivity());
        // The sunrise word is lower-cased with the default locale before it replaces "%1".
        example = example.replace("%1",
                getString(StringIds.cx_preferences_sunrisesunset_Sunrise).toLowerCase());
        sunriseTextSummary.setSummary(
                chimeSummaryText + " - '" + example + "'");
    }

    public final void updateBeforeSunsetSummary()
    {
        String chimeSummaryText = getResString(StringIds.qmxaq_DzpsrztBescwtSgigdcwSintegTjmhSpbhkjv);
        // The example uses a fixed offset of 30 minutes before sunset, independent of any stored
        // chime.
        String example = HourlyTtsTexts.formatOffsetText(
                SunriseSunsetPreference.SunEvent.SUNSET,
                -30,
                getActivity());
        sunsetTextSummary.setSummary(
                chimeSummaryText + " - '" + example + "'");
    }

    public final void updateAfterSunsetSummary()
    {
        String chimeSummaryText = getResString(StringIds.qmxaq_DzpsrztAfgswSizmxnoSrbsftTsciSghbvbq);
        // Same as the before-sunset example but with a +30 minute offset after sunset.
        String example = HourlyTtsTexts.formatOffsetText(
                SunriseSunsetPreference.SunEvent.SUNSET,
                30,
                getActivity());
        afterSunsetTextSummary.setSummary(
                chimeSummaryText + " - '" + example + "'");
    }

    @Override
    public final void onProgress(TtsEngineList ttsEngineList)
    {
        // Skipped when onCreateView has not created the child fragment, for example when the
        // activity was not alive then.
        if(engineSettings != null)
            engineSettings.applySelectedEngine(ttsEngineList);
    }

    @Override
    public final void onPageLoaded(TtsEntries entries)
    {
        // Entries arriving after the activity is gone are dropped instead of reaching the dialog
        // handler.
        if (!isActivityAlive()) {
            return;
        }
        chimeScanner.onPageLoaded(entries);
    }

    @Override
    public final void onComplete(TtsEngineList voiceList)
    {
        if(!isActivityAlive())
            return;

        // The child fragment is refreshed with the current engine before any language check.
        TtsEngineWrapper engine = ttsController.tts;
        String engineName = languageResolver.getSavedEngine(getActivity());
        engineSettings.engine = engine;
        engineSettings.engineName = engineName;
        engineSettings.loadEngines();
        VoiceChoice selLang;
        // Looks up the saved language in the engine's voice list; null means the engine lacks it.
        selLang = voiceList.findLanguage(
                languageResolver.getLanguage(getActivity()),
                true,
                false,
                ttsController.tts);
        // With no match and no default language, voice options are enabled and a no-languages
        // dialog is shown, and the method returns without applying the engine; with a default it
        // is saved as the new language and processing continues.
        if (selLang == null) {
            if (voiceList
                    .findDefaultLanguage(ttsController.tts) == null) {
                engineSettings.enableVoiceOptions();
                TtsUtils.showNoLanguagesDialog(getActivity());
                return;
            } else
                languageResolver.setLanguage(voiceList
                        .findDefaultLanguage(ttsController.tts).locale, getActivity());
        }

        // Reached when the saved language matched or a default was saved in its place.
        engineSettings.applySelectedEngine(voiceList);

        // selLang is still null after a default was saved, so the user is told the saved language
        // was unsupported.
        if (selLang == null) {
            if (voiceList
                    .findDefaultLanguage(ttsController.tts) != null)
                TtsUtils.showUnsupportedTtsLanguageDialog(
                        languageResolver, getActivity());
            else
                TtsUtils.showNoLanguagesDialog(getActivity());
        } else {
            VoiceSet lang = selLang.voices;

            // A matched language whose voice set is not installed for this engine prompts a dialog
            // offering to install its data.
            if (!lang.isInstalled(
                    ttsController.tts))
                TtsUtils.showInstallTtsDataDialog(
                        lang.locale, getActivity());
        }
    }

    /**
     * Generation results are not used by this screen, so the callback does nothing.
     */
    @Override
    public final void onResult(
            TtsGenerationResult result)
    {
    }
}
