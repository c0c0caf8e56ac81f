/*
 * Stores and reads text-to-speech settings (saved engine, voice name and language) as strings in a
 * SharedPreferences store. Every accessor goes through getPrefs, which uses the prefs field when a
 * caller has set it and otherwise the context's default preferences. getLanguage seeds the
 * language from the device locale on first use. getLocale builds on getLanguage to produce a
 * parsed Locale.
 */
package app.tts3;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import locale.LanguageTag;
import locale.LocaleParser;
import ttswrapper.TtsEngineWrapper;

public abstract class TtsPreferences {
    @Nullable
    public SharedPreferences prefs;

    public final String getSavedEngine(FragmentActivity activity) {
        // Returns an empty string when no engine was saved, and writes nothing.
        return getPrefs(activity).getString("ab", "");
    }

    /**
     * A saved name wins. Otherwise the engine's current voice name is used. It is empty when the
     * engine has none or any failure occurs, including a null wrapper.
     */
    public final String getVoiceName(TtsEngineWrapper wrapper, Context context) {
        String voiceName = getPrefs(context).getString("aj", "");
        if (TextUtils.isEmpty(voiceName)) {
            try {
                if (wrapper.textToSpeech.getVoice() != null) {
                    return wrapper.textToSpeech.getVoice().getName();
                }
            } catch (Throwable e) {
                // the engine could not report its current voice
            }
            return "";
        }
        return voiceName;
    }

    public final void setLanguage(String language,FragmentActivity activity) {
        // commit writes synchronously, blocking the calling thread until the value is stored.
        getPrefs(activity).edit().putString("aa", language).commit();
    }

    @TargetApi(21)
    public final void setVoiceName(String voiceName,FragmentActivity activity) {
        getPrefs(activity).edit().putString("aj", voiceName).commit();
    }

    public final String getLanguage(Context context) {
        String languagePref = getPrefs(context).getString("aa", "");

        LanguageTag lang;
        // A missing or empty value is replaced by the device locale's tag, which is then saved.
        // Later calls keep returning that tag even if the device locale changes.
        if (TextUtils.isEmpty(languagePref)) {
            Locale defaultLocale = Locale.getDefault();
            lang = new LanguageTag(defaultLocale);
            getPrefs(context).edit().putString("aa", lang.getTag()).commit();
        } else {
            lang = new LanguageTag(languagePref);
        }
        return lang.getTag();
    }
    public final Locale getLocale(Context context) {
        // May save the default language as a side effect of getLanguage.
        String language = getLanguage(context);
        LanguageTag lang = new LanguageTag(language);
        LocaleParser parser = new LocaleParser();
        return parser.parse(lang);
    }

    public final SharedPreferences getPrefs(Context context) {
        return this.prefs != null?this.prefs: PreferenceManager.getDefaultSharedPreferences(context);
    }
}
