/*
 * Points the TextToSpeech inside the ttsEngine wrapper at a locale or at a named voice. ttsEngine
 * must be set before either call; when it is null the call reports an IllegalStateException
 * through DeviceUtils and returns without changing anything.
 */
package app.tts3;

import android.annotation.TargetApi;
import android.speech.tts.Voice;
import android.text.TextUtils;

import utils.DeviceUtils;
import ttswrapper.TtsEngineWrapper;

import java.util.Locale;
import java.util.Set;

public class TtsConfigurer
{
  public TtsEngineWrapper ttsEngine;

  public final void setTtsLanguage2(Locale locale)
  {
    if (ttsEngine == null) {
      DeviceUtils.reportException(new IllegalStateException("TTS object not set in setTtsLanguage()"));
      return;
    }

    // The current locale comes from the active voice, then the default language, then getLanguage,
    // each step tried only while the locale is still null.
    Locale currentLocale = null;
    try {
      if (((TtsEngineWrapper)ttsEngine).textToSpeech.getVoice() != null)
        currentLocale = ((TtsEngineWrapper)ttsEngine).textToSpeech.getVoice().getLocale();
    }
    catch (Throwable th) {
      th.printStackTrace();
    }

    if (currentLocale == null) {
      try {
        if (((TtsEngineWrapper)ttsEngine).textToSpeech.getDefaultLanguage() != null)
          currentLocale = ((TtsEngineWrapper)ttsEngine).textToSpeech.getDefaultLanguage();
        else
          currentLocale = ((TtsEngineWrapper)ttsEngine).textToSpeech.getLanguage();
      } catch (Throwable th) {
        th.printStackTrace();
        // If getLanguage also throws here, the exception leaves the method.
        currentLocale = ((TtsEngineWrapper)ttsEngine).textToSpeech.getLanguage();
      }
    }

    if (currentLocale != null) {
      currentLocale.getLanguage();
      if (!TextUtils.isEmpty(currentLocale.getCountry()))
        currentLocale.getCountry();
    }
    // locale must not be null: this call would throw NullPointerException.
    locale.getLanguage();
    if (!TextUtils.isEmpty(locale.getCountry()))
      locale.getCountry();

    // Equal means same language, country and variant, e.g. en_US against en_US returns without
    // calling the engine.
    if (currentLocale != null && currentLocale.equals(locale)) {
      return;
    }

    // isLanguageAvailable returns 2 (LANG_COUNTRY_VAR_AVAILABLE), 1 (LANG_COUNTRY_AVAILABLE) or 0
    // (LANG_AVAILABLE) when the language can be used; any other result leaves the language
    // unchanged.
    if (((TtsEngineWrapper)ttsEngine).textToSpeech.isLanguageAvailable(locale) >= 1) {
      ((TtsEngineWrapper)ttsEngine).textToSpeech.setLanguage(locale);
    }
    else if (((TtsEngineWrapper)ttsEngine).textToSpeech.isLanguageAvailable(locale) == 0) {
      ((TtsEngineWrapper)ttsEngine).textToSpeech.setLanguage(locale);
    }
    else {
      ((TtsEngineWrapper)ttsEngine).textToSpeech.isLanguageAvailable(locale);
    }
  }

  /**
   * Applies the first engine voice whose name equals voiceName exactly; a null or empty name, no
   * match, or any throwable from getVoices or setVoice leaves the voice unchanged.
   */
  @TargetApi(21)
  public final void setTtsVoice2(String voiceName)
  {
    if (ttsEngine == null) {
      DeviceUtils.reportException(new IllegalStateException("TTS object not set in setTtsVoice()"));
      return;
    }
    if (!TextUtils.isEmpty(voiceName)) {
      try {
        Set<Voice> voices = ((TtsEngineWrapper)ttsEngine).textToSpeech.getVoices();
        for(Voice v : voices) {
          if (v.getName().equals(voiceName)) {
            ((TtsEngineWrapper)ttsEngine).textToSpeech.setVoice(v);
            return;
          }
        }
      }
      catch (Throwable ignored) {
        ignored.getMessage();
      }
    }
  }
}
