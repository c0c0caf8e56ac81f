/*
 * Every test follows the same handshake. openScreen registers the engines and opens screen 8. Then
 * each engine start is answered with initLastEngine and each CHECK_TTS_DATA request with
 * answerDataCheck, in the order the app makes them, since both helpers act on the newest instance
 * or the next pending request. Results land in the device-protected preferences, where "ab" holds
 * the engine package, "aa" the language code and "aj" the voice name, and in the rows of the
 * screen's engineSettings. Request codes tell the checks apart: 70 and 71 for the first and second
 * engine of a scan, 68 for the check of the stored engine.
 */
package app.tts2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.alarm.AlarmFieldProvider;
import app.billing.purchase.BillingPurchaseHandler;
import app.chime.tts.TtsDownloadHelper;
import app.chime.tts.TtsFilesCheckTask;
import app.chime2.ChimeSchedule;
import app.cymevik.db.ChimeDatabase;
import app.helpers.ObjectUtils;
import app.layouts.IdRes;
import app.resource.ids.StringResources;
import app.settings.TtsSettingsFragment;
import com.android.billingclient.api.Purchase;
import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.cymevik.free.AdsHostActivity;
import com.drabedex.cymevik.free.service.alarmclock.AlarmClockSpeechService;
import com.drabedex.preference.Preference;
import days.DayItem;
import listeners.OnDayLoadListener;
import res.StringIds;
import res.ViewIds;
import sound.AudioPathResolver;
import sound.SoundCache;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Text-to-speech from the TTS settings screen (8): the engine check on the activity's controller,
 * the engine, language and voice rows, the help dialogs and the spoken hour files; and the speech
 * service speaking in the stored language and voice. The engines (package manager), languages and
 * voices (ShadowTextToSpeech) are the test's; the test answers each engine start and data check.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsEngineCheckTest {
    /**
     * Kept so a test can pause and resume the activity after openScreen.
     */
    ActivityController<AdsHostActivity> controller;
    AdsHostActivity activity;

    /** Starts the app with the given engines installed and opens screen 8. */
    TtsSettingsFragment openScreen(String... engines) {
        startup.AppVersion.startScreen = 0;
        controller = Robolectric.buildActivity(AdsHostActivity.class).setup();
        activity = controller.get();
        // Each package is registered as a service for the TTS service intent, which is how the
        // engine list finds it.
        for (String pkg : engines) {
            ResolveInfo info = new ResolveInfo();
            info.serviceInfo = new ServiceInfo();
            info.serviceInfo.packageName = pkg;
            info.serviceInfo.name = pkg + ".Service";
            info.serviceInfo.applicationInfo = new ApplicationInfo();
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), info);
        }
        // Runs the activity's start-up work, including the first engine start, before screen 8 is
        // shown.
        ShadowLooper.idleMainLooper();
        activity.presenter.navigator.showScreen(8);
        ShadowLooper.idleMainLooper();
        // The screen is the fragment in the main container.
        return (TtsSettingsFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
    }

    SharedPreferences prefs() {
        return ChimeApplication.getDeviceProtectedPrefs(RuntimeEnvironment.getApplication());
    }

    /** The newest engine connection reports success. */
    static void initLastEngine() {
        // Each engine start makes a new TextToSpeech, so this always answers the latest one; calls
        // must follow the order in which the app starts engines.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** Answers the pending CHECK_TTS_DATA request and returns its request code. */
    int answerDataCheck(int resultCode, String... voices) {
        // The next activity started for result must be the data check; anything else fails here.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.speech.tts.engine.CHECK_TTS_DATA", request.intent.getAction());
        Intent data = new Intent();
        Bundle extras = new Bundle();
        // The voices go back as the availableVoices list of codes such as "eng-USA", and the
        // result is delivered to the request's own intent.
        extras.putStringArrayList("availableVoices", new ArrayList<>(Arrays.asList(voices)));
        data.putExtras(extras);
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        // Idles so the app's reaction, such as starting the next engine, has run when this
        // returns.
        ShadowLooper.idleMainLooper();
        return request.requestCode;
    }

    static void addVoice(String name, Locale locale, String... features) {
        // Makes the locale available to the shadow engine and adds a voice of normal quality and
        // latency that needs no network. A "notInstalled" feature marks the voice as not installed
        // on the device.
        ShadowTextToSpeech.addLanguageAvailability(locale);
        ShadowTextToSpeech.addVoice(new Voice(name, locale, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, new HashSet<>(Arrays.asList(features))));
    }

    @Test
    public void theScanSkipsAnEngineWithoutDataAndStoresTheNext() {
        addVoice("en-voice", Locale.US);
        openScreen("com.example.first", "com.example.second");

        initLastEngine(); // the default engine, on the activity's controller
        initLastEngine(); // the first engine, on the scan
        // The first engine fails its check (code 70), so the scan goes on to the second engine,
        // whose passing check (71) gets it stored as the engine.
        assertEquals(70, answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL));
        initLastEngine();
        assertEquals(71, answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA"));
        assertEquals("com.example.second", prefs().getString("ab", ""));

        initLastEngine(); // the chosen engine, checked again as the saved one
        // The stored engine's own check (68) stores its language and the voice for that language,
        // and sets the language on the activity's engine.
        assertEquals(68, answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA"));
        assertEquals("eng-USA", prefs().getString("aa", ""));
        assertEquals("en-voice", prefs().getString("aj", ""));
        assertEquals(Locale.US, shadowOf(activity.ttsManager.tts.textToSpeech).getCurrentLanguage());
    }

    @Test
    public void theScanPicksTheEngineThatOffersTheStoredLanguage() {
        addVoice("en-voice", Locale.US);
        addVoice("de-voice", Locale.GERMANY);
        // German is stored in advance. The first engine offers only English, so the scan skips it
        // for the second, which offers German; the stored language stays and its voice follows.
        prefs().edit().putString("aa", "deu-DEU").commit();
        openScreen("com.example.first", "com.example.second");
        initLastEngine();
        initLastEngine();
        answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA");
        initLastEngine();
        answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "deu-DEU", "eng-USA");
        assertEquals("com.example.second", prefs().getString("ab", ""));
        assertEquals("deu-DEU", prefs().getString("aa", ""));
        assertEquals("de-voice", prefs().getString("aj", ""));
    }

    @Test
    public void theSpeechServiceSpeaksInTheStoredLanguageAndVoice() {
        addVoice("en-voice", Locale.US);
        addVoice("de-voice", Locale.GERMANY);
        // No screen is opened here: the service reads the stored engine, language and voice
        // itself.
        prefs().edit().putString("ab", "com.example.tts").putString("aa", "deu-DEU").putString("aj", "de-voice").commit();
        Intent intent = new Intent().putExtra("KEY_NOTIFICATION_TITLE", "Chime").putExtra("KEY_NOTIFICATION_MESSAGE", "It is 8:00");
        Robolectric.buildService(AlarmClockSpeechService.class, intent).create().startCommand(0, 1);
        // The service's engine, started by startCommand, is the latest instance.
        initLastEngine();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(Locale.GERMANY, tts.getCurrentLanguage());
        assertEquals("de-voice", tts.getCurrentVoice().getName());
        // The message extra, not the title, is what gets spoken.
        assertEquals("It is 8:00", tts.getLastSpokenText());
    }

    @Test
    public void theSettingsScreenShowsAndChangesTheStoredLanguageAndVoice() {
        addVoice("en-voice", Locale.US);
        addVoice("de-voice", Locale.GERMANY);
        prefs().edit().putString("ab", "com.example.tts").putString("aa", "eng-USA").putString("aj", "en-voice").commit();
        TtsEngineSelectionFragment rows = openScreen("com.example.tts", "com.example.other").engineSettings;
        initLastEngine();
        // The check lists both languages; the rows then show the stored engine, language and
        // voice.
        assertEquals(68, answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA", "deu-DEU"));
        assertEquals("com.example.tts", rows.enginePref.getValue());
        assertEquals("eng-USA", rows.voicePref.getValue());
        assertEquals("en-voice", rows.voicesPref.getValue());

        // Chooses German as a dialog would, by setting the index and then persisting; the stored
        // voice follows the language to de-voice.
        rows.voicePref.selectedIndex = rows.voicePref.findValueIndex("deu-DEU");
        rows.voicePref.persistDialogResult(true);
        assertEquals("deu-DEU", prefs().getString("aa", ""));
        assertEquals("de-voice", prefs().getString("aj", ""));
        assertEquals(Locale.GERMANY, shadowOf(activity.ttsManager.tts.textToSpeech).getCurrentLanguage());

        // The settings row opens the system TTS settings; the data row opens the stored engine's
        // installer.
        rows.openSettingsPref.outerContainer.performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        rows.languageDataPref.outerContainer.performClick();
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, installer.getAction());
        assertEquals("com.example.tts", installer.getPackage());

        // Another engine: stored, and connected and checked in its place.
        rows.enginePref.selectedIndex = rows.enginePref.findValueIndex("com.example.other");
        rows.enginePref.persistDialogResult(true);
        assertEquals("com.example.other", prefs().getString("ab", ""));
        // Idles so the new engine is started before it is answered.
        ShadowLooper.idleMainLooper();
        initLastEngine();
        // The next data check goes to the newly stored engine's package.
        assertEquals("com.example.other", shadowOf(activity).getNextStartedActivityForResult().intent.getPackage());
    }

    @Test
    public void theVoiceRowKeepsOnlyAnInstalledVoice() {
        addVoice("en-voice", Locale.US);
        addVoice("en-voice-2", Locale.US);
        // Same locale as the other voices, but flagged as not installed.
        addVoice("en-voice-3", Locale.US, "notInstalled");
        prefs().edit().putString("ab", "com.example.tts").putString("aa", "eng-USA").putString("aj", "en-voice").commit();
        TtsEngineSelectionFragment rows = openScreen("com.example.tts").engineSettings;
        initLastEngine();
        answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA");
        rows.voicesPref.selectedIndex = rows.voicesPref.findValueIndex("en-voice-2");
        rows.voicesPref.persistDialogResult(true);
        assertEquals("en-voice-2", prefs().getString("aj", ""));

        // Choosing the not-installed voice is refused: the stored and shown voice stay en-voice-2,
        // and the dialog tagged "ac" is shown.
        rows.voicesPref.selectedIndex = rows.voicesPref.findValueIndex("en-voice-3");
        rows.voicesPref.persistDialogResult(true);
        ShadowLooper.idleMainLooper();
        assertEquals("en-voice-2", prefs().getString("aj", ""));
        assertEquals("en-voice-2", rows.voicesPref.getValue());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ac"));
    }

    @Test
    public void aFailedDataCheckAsksForLanguageData() {
        prefs().edit().putString("ab", "com.example.tts").commit();
        TtsEngineSelectionFragment rows = openScreen("com.example.tts").engineSettings;
        initLastEngine();
        // The failed check keeps the engine, leaves the language row enabled and puts the
        // install-data message in its summary.
        answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
        assertEquals("com.example.tts", rows.enginePref.getValue());
        assertTrue(rows.voicePref.isEnabled());
        assertEquals(activity.getString(StringResources.cx_ttsSelection_PleaseInstallTtsLanguageData), rows.voicePref.getSummary());
    }

    @Test
    public void backFromTheDataInstallerTheNewLanguagesAreListed() {
        addVoice("en-voice", Locale.US);
        prefs().edit().putString("ab", "com.example.tts").putString("aa", "eng-USA").commit();
        TtsEngineSelectionFragment rows = openScreen("com.example.tts").engineSettings;
        initLastEngine();
        answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA");
        rows.languageDataPref.outerContainer.performClick();
        ShadowLooper.idleMainLooper();
        // Pops the installer's start so that later checks read the next request.
        shadowOf(activity).getNextStartedActivity();

        // A language arrives while the installer runs; pausing and resuming the activity starts
        // the engine and its check again.
        addVoice("fr-voice", Locale.FRANCE);
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        initLastEngine();
        assertEquals(68, answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA", "fra-FRA"));
        // Both languages are now listed, and the stored one is still selected.
        assertEquals(2, rows.voicePref.getEntryValues().length);
        assertEquals("eng-USA", rows.voicePref.getValue());
    }

    @Test
    public void aLanguageWithoutDataIsRefusedAndItsDownloadOffered() {
        addVoice("en-voice", Locale.US);
        prefs().edit().putString("ab", "com.example.tts").putString("aa", "eng-USA").commit();
        TtsEngineSelectionFragment rows = openScreen("com.example.tts").engineSettings;
        initLastEngine();
        // The check lists French, but no French voice or locale is registered with the shadow
        // engine.
        answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA", "fra-FRA");
        rows.voicePref.selectedIndex = rows.voicePref.findValueIndex("fra-FRA");
        rows.voicePref.persistDialogResult(true);
        ShadowLooper.idleMainLooper();
        // French is refused: the row and the preference keep English, and the dialog tagged "ac"
        // is shown.
        assertEquals("eng-USA", rows.voicePref.getValue());
        assertEquals("eng-USA", prefs().getString("aa", ""));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ac"));
    }

    @Test
    public void anEngineThatFailsToStartShowsTheNoTtsDialog() {
        openScreen("com.example.tts");
        // Init reports an error instead of success, which shows the dialog tagged "p".
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("p"));
    }

    @Test
    public void aLanguageTheEngineLacksShowsItsHelpDialog() {
        addVoice("en-voice", Locale.US);
        prefs().edit().putString("ab", "com.example.tts").putString("aa", "fra-FRA").commit();
        openScreen("com.example.tts");
        initLastEngine();
        answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA");
        // The stored French isn't offered: the help dialog tagged "ad" names the default locale in
        // its message, and the language falls back to English.
        String message = activity.getSupportFragmentManager().findFragmentByTag("ad").getArguments().getString("KEY_Message");
        assertTrue(message, message.contains(Locale.getDefault().getDisplayName()));
        assertEquals("eng-USA", prefs().getString("aa", ""));
    }

    @Test
    public void theInstallDataDialogOpensTheEnginesInstaller() {
        // The only English voice is not installed, so opening the screen already shows the dialog
        // tagged "ac".
        addVoice("en-voice", Locale.US, "notInstalled");
        prefs().edit().putString("ab", "com.example.tts").putString("aa", "eng-USA").commit();
        openScreen("com.example.tts");
        initLastEngine();
        answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA");
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ac");
        // The positive button opens the stored engine's data installer.
        dialog.getDialog().findViewById(IdRes.drabedexDialog_btnPositive).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, started.getAction());
        assertEquals("com.example.tts", started.getPackage());
    }

    /** Runs the main looper while background tasks (file check, generation) work, for up to 15 s. */
    static void waitFor(java.util.function.BooleanSupplier done) {
        // Background tasks run on real threads, so the loop sleeps 50 ms between idles of the main
        // looper, for at most 300 rounds (15 s). An interrupt ends the wait early, and the final
        // assert then fails unless done is already true.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theRebuildRowWritesOneFilePerEnabledHourAndTheCheckFindsAMissingOne() throws Exception {
        addVoice("en-voice", Locale.US);
        prefs().edit().putString("ab", "com.example.tts").putString("aa", "eng-USA").commit();
        // Spoken chimes are a premium feature: the store reports the purchase.
        JSONObject purchase = new JSONObject().put("orderId", "GPA.0").put("packageName", "com.drabedex.cymevik")
                .put("productIds", new JSONArray().put(ObjectUtils.getAppHelperString(StringIds.gpj_bmd, RuntimeEnvironment.getApplication())))
                .put("purchaseTime", 0L).put("purchaseState", 0).put("purchaseToken", "token").put("acknowledged", true);
        // The purchase is fed through the billing handler of a separate activity before the screen
        // opens; its product id is read from the app's own strings.
        new BillingPurchaseHandler(Robolectric.buildActivity(FragmentActivity.class).setup().get())
                .onPurchasesUpdated(Collections.singletonList(new Purchase(purchase.toString(), "")));
        ChimeSchedule chime = new ChimeSchedule(1L, 127, 1, RuntimeEnvironment.getApplication());
        // Mode 2, as in the receiver's spoken chime, with hour 8 enabled and all weekdays (mask
        // 127); inserting the chime gives the row id its keys are built from.
        chime.sunMode = 2;
        chime.enabledHours[8] = true;
        SQLiteDatabase db = new ChimeDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        chime.rowId = db.insert("chime", null, AlarmFieldProvider.toContentValues(chime, RuntimeEnvironment.getApplication()));
        db.close();

        TtsSettingsFragment screen = openScreen("com.example.tts");
        initLastEngine();
        answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA");
        // Synthesizing to a file will report success.
        shadowOf(activity.ttsManager.tts.textToSpeech).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        ((Preference) screen.getView().findViewById(ViewIds.qmxaq_ioc_mffReoinarAgaTdkTsxus)).outerContainer.performClick();
        // These are the chime's keys for its row; files are expected for the first two.
        String[] keys = chime.labels.getKeys(chime.rowId);
        AudioPathResolver paths = AudioPathResolver.create(activity, keys);
        waitFor(() -> new File(paths.getSoundPath(keys[0])).exists() && new File(paths.getSoundPath(keys[1])).exists());
        // Exactly two files whose names start with key_ sit in the folder of the first key's file.
        assertEquals(2, new File(paths.getSoundPath(keys[0])).getParentFile().list((dir, name) -> name.startsWith("key_")).length);
        // The engine (here the shadow) writes each hour's text into its file.
        assertEquals(chime.labels.getTextsToSpeak(activity)[1], new String(Files.readAllBytes(new File(paths.getSoundPath(keys[1])).toPath())).trim());

        // A file gone missing: the check reports it.
        new File(paths.getSoundPath(keys[1])).delete();
        // A one-slot array, so the listener can hand its day back to the test.
        DayItem[] reported = new DayItem[1];
        OnDayLoadListener listener = new OnDayLoadListener() {
            @Override public void onDaySelected(DayItem day) { reported[0] = day; }
            @Override public void onDismiss() {}
        };
        // The check gets the activity's player, the listener, and the keys with their paths and
        // the sound cache; execute works in the background, hence the waitFor that follows.
        TtsFilesCheckTask check = new TtsFilesCheckTask(activity.getPlayer(), listener, activity);
        check.data = new TtsEngineData(keys, paths, SoundCache.getInstance(activity));
        check.execute();
        waitFor(() -> reported[0] != null);
        // Index 1 is the deleted file, so only that entry is marked failed.
        assertArrayEquals(new boolean[] {false, true}, reported[0].failedIndexes);

        // As the chime editor does: the failed key gets its default text and is made again.
        TtsDownloadHelper helper = new TtsDownloadHelper();
        helper.chime = chime;
        helper.context = activity;
        helper.listener = screen;
        // Handing the reported day to the helper, with the screen as its listener, makes the
        // failed file again.
        helper.onDayLoaded(reported[0]);
        waitFor(() -> new File(paths.getSoundPath(keys[1])).exists());
    }
}
