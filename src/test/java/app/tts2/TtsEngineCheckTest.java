package app.tts2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import androidx.fragment.app.DialogFragment;

import app.layouts.IdRes;
import app.settings.TtsSettingsFragment;
import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.cymevik.free.AdsHostActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import res.ViewIds;

/**
 * The TTS settings screen (8): its engine check on the activity's controller, the engine,
 * language and voice rows, and the help dialogs. The engines, languages and voices are the
 * test's.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsEngineCheckTest {
    AdsHostActivity activity;

    /** Starts the app with the given engines installed and opens screen 8. */
    TtsSettingsFragment openScreen(String... engines) {
        startup.AppVersion.startScreen = 0;
        activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        for (String pkg : engines) {
            ResolveInfo info = new ResolveInfo();
            info.serviceInfo = new ServiceInfo();
            info.serviceInfo.packageName = pkg;
            info.serviceInfo.name = pkg + ".Service";
            info.serviceInfo.applicationInfo = new ApplicationInfo();
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), info);
        }
        ShadowLooper.idleMainLooper();
        activity.presenter.navigator.showScreen(8);
        ShadowLooper.idleMainLooper();
        return (TtsSettingsFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
    }

    SharedPreferences prefs() {
        return ChimeApplication.getDeviceProtectedPrefs(RuntimeEnvironment.getApplication());
    }

    /** The newest engine connection reports success. */
    static void initLastEngine() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** Answers the pending CHECK_TTS_DATA request and returns its request code. */
    int answerDataCheck(int resultCode, String... voices) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.speech.tts.engine.CHECK_TTS_DATA", request.intent.getAction());
        Intent data = new Intent();
        Bundle extras = new Bundle();
        extras.putStringArrayList("availableVoices", new ArrayList<>(Arrays.asList(voices)));
        data.putExtras(extras);
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        ShadowLooper.idleMainLooper();
        return request.requestCode;
    }

    static void addVoice(String name, Locale locale, String... features) {
        ShadowTextToSpeech.addLanguageAvailability(locale);
        ShadowTextToSpeech.addVoice(new Voice(name, locale, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, new java.util.HashSet<>(Arrays.asList(features))));
    }

    @Test
    public void theScanSkipsAnEngineWithoutDataAndStoresTheNext() {
        addVoice("en-voice", Locale.US);
        openScreen("com.example.first", "com.example.second");

        initLastEngine(); // the default engine, on the activity's controller
        initLastEngine(); // the first engine, on the scan
        assertEquals(70, answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL));
        initLastEngine();
        assertEquals(71, answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA"));
        assertEquals("com.example.second", prefs().getString("ab", ""));

        initLastEngine(); // the chosen engine, checked again as the saved one
        assertEquals(68, answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA"));
        assertEquals("eng-USA", prefs().getString("aa", ""));
        assertEquals("en-voice", prefs().getString("aj", ""));
        assertEquals(Locale.US, shadowOf(activity.ttsManager.tts.textToSpeech).getCurrentLanguage());
    }

    @Test
    public void theSettingsScreenShowsAndChangesTheStoredLanguageAndVoice() {
        addVoice("en-voice", Locale.US);
        addVoice("de-voice", Locale.GERMANY);
        prefs().edit().putString("ab", "com.example.tts").putString("aa", "eng-USA").putString("aj", "en-voice").commit();
        TtsEngineSelectionFragment rows = openScreen("com.example.tts").engineSettings;
        initLastEngine();
        assertEquals(68, answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA", "deu-DEU"));
        assertEquals("com.example.tts", rows.enginePref.getValue());
        assertEquals("eng-USA", rows.voicePref.getValue());
        assertEquals("en-voice", rows.voicesPref.getValue());

        rows.voicePref.selectedIndex = rows.voicePref.findValueIndex("deu-DEU");
        rows.voicePref.persistDialogResult(true);
        assertEquals("deu-DEU", prefs().getString("aa", ""));
        assertEquals("de-voice", prefs().getString("aj", ""));
        assertEquals(Locale.GERMANY, shadowOf(activity.ttsManager.tts.textToSpeech).getCurrentLanguage());
    }

    @Test
    public void aLanguageTheEngineLacksShowsItsHelpDialog() {
        addVoice("en-voice", Locale.US);
        prefs().edit().putString("ab", "com.example.tts").putString("aa", "fra-FRA").commit();
        openScreen("com.example.tts");
        initLastEngine();
        answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ad"));
        assertEquals("eng-USA", prefs().getString("aa", ""));
    }

    @Test
    public void theInstallDataDialogOpensTheEnginesInstaller() {
        addVoice("en-voice", Locale.US, "notInstalled");
        prefs().edit().putString("ab", "com.example.tts").putString("aa", "eng-USA").commit();
        openScreen("com.example.tts");
        initLastEngine();
        answerDataCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, "eng-USA");
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ac");
        dialog.getDialog().findViewById(IdRes.drabedexDialog_btnPositive).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, started.getAction());
        assertEquals("com.example.tts", started.getPackage());
    }
}
