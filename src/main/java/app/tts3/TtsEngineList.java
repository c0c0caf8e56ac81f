/*
 * Models one TTS engine: its package name, label and an array of VoiceSet entries, one per
 * language tag. setLanguages must run first to build the sets from the engine's tags; attachVoices
 * then files each Voice into the set whose ISO3 language and country match. findLanguage and
 * findDefaultLanguage read those sets to pick one for a tag, preferring sets whose voices are
 * installed, and TtsEngineSelector compares their results across engines.
 */
package app.tts3;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.TextUtils;

import locale.LanguageTag;
import ttswrapper.TtsEngineWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Set;

public final class TtsEngineList
{
  public final String packageName;
  public final String label;
  /**
   * Null until setLanguages runs, then in the sorted order of the tags it was given.
   */
  public VoiceSet[] languages;

  /**
   * Takes the label of the engine whose name equals packageName from the wrapper's engine list, or
   * "" when none matches; languages stays null.
   */
  public TtsEngineList(String packageName, TtsEngineWrapper wrapper) {
    this.packageName = packageName;
    List<TextToSpeech.EngineInfo> engines = wrapper.textToSpeech.getEngines();
    for (int i=0; i<engines.size(); i++) {
      if (packageName.equals(engines.get(i).name)) {
        label = engines.get(i).label;
        return;
      }
    }

    label = "";
  }

  /**
   * Uses the given label as is and, like the other constructor, leaves languages null.
   */
  public TtsEngineList(String name, String label) {
    this.packageName = name;
    this.label = label;
  }

  /**
   * Returns the set tagged "eng-" plus the device's ISO3 country if one exists, installed or not;
   * otherwise the best set found by the loop below, or null when languages is null or empty.
   */
  public final VoiceSet findDefaultLanguage(TtsEngineWrapper ttsEngine) {
    String fallbackCountry = "";
    Locale localeDefaultLocale = Locale.getDefault();
    String country = "";
    try {
      // Throws MissingResourceException when the country has no three-letter code; country then
      // stays "" and the tag becomes "eng-".
      country = localeDefaultLocale.getISO3Country();
    }
    catch (MissingResourceException ignored) {
    }

    // English for the device's country is tried first
    StringBuilder tagBuilder = new StringBuilder("eng-");

    if (country == null) {
      try {
        fallbackCountry = localeDefaultLocale.getISO3Country();
      }
      catch (MissingResourceException ignored) {
      }
      country = fallbackCountry;
    }

    String tag = tagBuilder.append(country).toString();

    // skipFallback true means only an exact tag match comes back, e.g. "eng-USA" for a US default
    // locale, even when its voices are not installed.
    VoiceChoice eng = this.findLanguage(tag, true, true, ttsEngine);
    if (eng != null) {
      VoiceSet voiceSet = eng.voices;
      String locale = voiceSet.locale;
      return voiceSet;
    }

    int idx = 0;
    VoiceSet best = null;
    if (languages != null && languages.length > 0)
    {
      // An installed set always displaces an uninstalled best; among installed sets a later one
      // wins only when both have a best voice and its quality is strictly higher; an uninstalled
      // set is taken only while nothing is chosen. E.g. A uninstalled, B installed quality 300, C
      // installed quality 400 gives A, then B, then C.
      while (idx < languages.length) {
        if (languages[idx].isInstalled(ttsEngine)) {
          if (best != null && best.isInstalled(ttsEngine))
          {
            if (languages[idx].findBestVoice(true) != null) {
              if (best.findBestVoice(true) != null) {
                if (languages[idx].findBestVoice(true).voice.getQuality() > best.findBestVoice(true).voice.getQuality()) {
                  best = languages[idx];
                }
              }
            }
          }
          else {
            best = languages[idx];
          }
        }
        else {
          if (best == null)
            best = languages[idx];
        }
        idx++;
      }
    }

    return best;
  }

  /**
   * Returns null for an empty tag or no languages. An exact tag match comes back with true as its
   * second VoiceChoice argument when checkInstalled is false or its set is installed; every other
   * result uses false.
   */
  public final VoiceChoice findLanguage(
      String tag,
      boolean skipFallback,
      boolean checkInstalled,
      TtsEngineWrapper ttsEngine) {

    if (TextUtils.isEmpty(tag)) {
      return null;
    }

    if (languages != null && languages.length > 0)
    {
      // exact tag match whose voices are not installed
      VoiceSet uniqueMatchFound = null;
      int tagIdx = 0;
      while (tagIdx < languages.length) {
        VoiceSet voiceSet = languages[tagIdx];
        if (tag.equals(voiceSet.locale)) {
          break;
        }
        tagIdx++;
      }

      // An exact match that is not installed is kept for the ranking below and, with skipFallback,
      // returned at the end.
      if (tagIdx >= languages.length) {
        // haven't found matching tag in languages
        uniqueMatchFound = null;
      }
      else if (!checkInstalled) {
        return new VoiceChoice(languages[tagIdx], true);
      }
      else if (languages[tagIdx].isInstalled(ttsEngine)) {
        return new VoiceChoice(languages[tagIdx], true);
      }
      else {
        uniqueMatchFound = languages[tagIdx];
      }

      // The fallback compares only the language part, the text before the first dash, lowercased;
      // e.g. "ENG-GBR-x" splits into "eng", "GBR" and "x", and only "eng" is used.
      if (!skipFallback) {
        // language, country and variant parts of the tag
        String[] strings = new String[3];

        if (!TextUtils.isEmpty(tag)) {
          int indexOfDash = tag.indexOf("-");
          if(indexOfDash > -1) {
            strings[0] = tag.substring(0, indexOfDash).toLowerCase();
            int indexOfSecondDash = tag.indexOf("-", indexOfDash + 1);
            if(indexOfSecondDash > -1) {
              strings[1] = tag.substring(indexOfDash + 1, indexOfSecondDash).toUpperCase();
              strings[2] = tag.substring(indexOfSecondDash + 1);
            } else {
              strings[1] = tag.substring(indexOfDash + 1).toUpperCase();
            }
          } else {
            strings[0] = tag.toLowerCase();
          }
        }
        else {
          strings[0] = "eng";
        }

        if(strings[0] == null)
          strings[0] = "";

        VoiceSet usaMatchingVoiceInstalled = null;
        VoiceSet yetAnotherInstalledLanguageMatcher = null;
        VoiceSet usaMatchingVoiceOtherInstalled = null;
        VoiceSet differetnCountryLanguageUninstalledMatcher = null;

        int langIdx = 0;
        while (langIdx < languages.length) {
          String s1 = languages[langIdx].locale;

          // Each set's tag is cut the same way; a set with an empty tag counts as "eng".
          String firstEntry = "";
          if (!TextUtils.isEmpty(s1)) {
            int indexOfDash = s1.indexOf("-");
            if(indexOfDash > -1) {
              firstEntry = s1.substring(0, indexOfDash).toLowerCase();
              int indexOfSecondDash = s1.indexOf("-", indexOfDash + 1);
              if(indexOfSecondDash > -1) {
                s1.substring(indexOfDash + 1, indexOfSecondDash).toUpperCase();
                s1.substring(indexOfSecondDash + 1);
              } else {
                s1.substring(indexOfDash + 1).toUpperCase();
              }
            } else {
              firstEntry = s1.toLowerCase();
            }
          }
          else {
            firstEntry = "eng";
          }

          if(firstEntry == null) {
            firstEntry = "";
          }

          // Same-language sets fill four slots by installed state and whether the tag is
          // "eng-USA"; a later set overwrites an earlier one in the same slot, so the last in
          // array order wins.
          if(strings[0].equals(firstEntry)) {
            // try find matching tag with US preference
            if (languages[langIdx].isInstalled(ttsEngine)) {
              if ("eng-USA".equals(languages[langIdx].locale)) {
                usaMatchingVoiceInstalled = languages[langIdx];
              }
              else {
                yetAnotherInstalledLanguageMatcher = languages[langIdx];
              }
            }
            else {
              if ("eng-USA".equals(languages[langIdx].locale)) {
                usaMatchingVoiceOtherInstalled = languages[langIdx];
              }
              else {
                differetnCountryLanguageUninstalledMatcher = languages[langIdx];
              }
            }
          }
          langIdx ++;
        }

        // Priority: installed eng-USA, other installed, the uninstalled exact match, uninstalled
        // eng-USA, other uninstalled. E.g. tag "eng-GBR" with uninstalled "eng-GBR" and installed
        // "eng-USA" returns "eng-USA".
        if (usaMatchingVoiceInstalled != null) {
          return new VoiceChoice(usaMatchingVoiceInstalled, false);
        }

        if (yetAnotherInstalledLanguageMatcher != null) {
          return new VoiceChoice(yetAnotherInstalledLanguageMatcher, false);
        }

        if (uniqueMatchFound != null) {
          return new VoiceChoice(uniqueMatchFound, false);
        }

        if (usaMatchingVoiceOtherInstalled != null) {
          return new VoiceChoice(usaMatchingVoiceOtherInstalled, false);
        }

        if (differetnCountryLanguageUninstalledMatcher != null) {
          return new VoiceChoice(differetnCountryLanguageUninstalledMatcher, false);
        }
      }

      // Only reached with a non-null value when skipFallback is true, since the fallback would
      // otherwise have returned it.
      if (uniqueMatchFound != null) {
        return new VoiceChoice(uniqueMatchFound, false);
      }
    }
    return null;
  }

  /**
   * Sorts the caller's list in place and overwrites each element with its display name, so the
   * argument is changed. Any earlier sets and their voice entries are replaced with empty ones.
   */
  public final void setLanguages(ArrayList<String> languages) {
    Collections.sort(languages);

    String[] tags = new String[languages.size()];
    this.languages = new VoiceSet[languages.size()];

    for(int z = 0; z < languages.size(); z++) {
      // Each entry is read as a LanguageTag; its tag becomes the set's locale, and the locale's
      // display name, or the tag when there is no locale, becomes the set's name.
      LanguageTag languageTag = new LanguageTag(languages.get(z));

      tags[z] = languageTag.getTag();

      Locale locale = languageTag.getLocale();

      if(locale != null) {
        languages.set(z, locale.getDisplayName());
      } else {
        languages.set(z, languageTag.getTag());
      }
    }

    String[] displayNames = new String[languages.size()];
    languages.toArray(displayNames);

    for(int z = 0; z < languages.size(); z++)
    {
      VoiceSet voiceSet = new VoiceSet();
      voiceSet.entries = new ArrayList<>();
      voiceSet.name = displayNames[z];
      voiceSet.provider = this;
      voiceSet.locale = tags[z];
      this.languages[z] = voiceSet;
    }
  }

  /**
   * Must follow setLanguages, or it throws IllegalStateException; null or empty voices change
   * nothing. Entries are appended, so calling it twice adds each voice again.
   */
  public final void attachVoices(Set<Voice> voices) {
    if (this.languages == null) {
      throw new IllegalStateException("Set tts languages first");
    }

    if (voices != null && voices.size() != 0) {
      Iterator<Voice> iterator = voices.iterator();
      while (true) {
        if (!iterator.hasNext()) break;

        Voice voice = iterator.next();
        // Sets are scanned in order and the break below stops at the first match, so each voice
        // joins at most one set.
        for (int i=0; i<this.languages.length; i++) {
          Locale currentLanguageLocale = voice.getLocale();
          VoiceSet languages = this.languages[i];
          LanguageTag languageTag = new LanguageTag(languages.locale);
          Locale currentLocale = languageTag.getLocale();

          boolean isMatch = false;

          String voiceIso3Lang = "";
          try {
            // A missing three-letter code throws MissingResourceException, leaving "" and so no
            // match.
            voiceIso3Lang = currentLanguageLocale.getISO3Language();
          }
          catch (MissingResourceException ignored) {
          }

          // A match needs non-empty, equal ISO3 languages and non-empty, equal ISO3 countries; a
          // voice whose locale has no country, e.g. plain "en", matches no set.
          if (!TextUtils.isEmpty(voiceIso3Lang)) {
            String localeLang = "";
            try {
              localeLang = currentLocale.getISO3Language();
            }
            catch (MissingResourceException ignored) {
            }

            if (!TextUtils.isEmpty(localeLang)) {
              if (voiceIso3Lang == null) {
                voiceIso3Lang = "";
                try {
                  voiceIso3Lang = currentLanguageLocale.getISO3Language();
                }
                catch (MissingResourceException ignored) {
                }
              }

              if (localeLang == null) {
                localeLang = "";
                try {
                  localeLang = currentLocale.getISO3Language();
                }
                catch (MissingResourceException ignored) {
                }
              }

              if (voiceIso3Lang.equals(localeLang)) {
                String voiceCountry = "";
                try {
                  voiceCountry = currentLanguageLocale.getISO3Country();
                }
                catch (MissingResourceException ignored) {
                }

                if (!TextUtils.isEmpty(voiceCountry)) {
                  String localeCountry = "";
                  try {
                    localeCountry = currentLocale.getISO3Country();
                  }
                  catch (MissingResourceException ignored) {
                  }
                  if (!TextUtils.isEmpty(localeCountry)) {
                    if (voiceCountry == null) {
                      voiceCountry = "";
                      try {
                        voiceCountry = currentLanguageLocale.getISO3Country();
                      }
                      catch (MissingResourceException ignored) {
                      }
                    }

                    if (localeCountry == null) {
                      localeCountry = "";
                      try {
                        localeCountry = currentLocale.getISO3Country();
                      }
                      catch (MissingResourceException ignored) {
                      }
                    }
                    isMatch = voiceCountry.equals(localeCountry);
                  }
                }
              }
            }
          }

          if (isMatch) {
            voice.toString();
            VoiceSet voiceSetToConfigure = this.languages[i];
            VoiceEntry voiceEntry = new VoiceEntry();
            voiceEntry.voice = voice;
            voiceEntry.available = true;
            // Feature strings are compared ignoring case: notInstalled clears available,
            // legacySetLanguageVoice marks the entry preferred, and male and female set their
            // flags.
            Set<String> features = voice.getFeatures();
            for(String feature : features) {
              if("notInstalled".equalsIgnoreCase(feature))
              {
                voiceEntry.available = false;
              }

              if("legacySetLanguageVoice".equalsIgnoreCase(feature))
              {
                voiceEntry.preferred = true;
              }

              if("male".equalsIgnoreCase(feature)) {
                voiceEntry.male = true;
              }

              if("female".equalsIgnoreCase(feature)) {
                voiceEntry.female = true;
              }
            }
            voiceSetToConfigure.entries.add(voiceEntry);
            break;
          }
        }
      }

      for (int i=0; i<this.languages.length; i++) {
        this.languages[i].toString();
      }
    }
  }

  /**
   * names and codes are stored as given; their lengths are not checked against each other.
   */
  public static final class LanguageList {
    public final String[] names;
    public final String[] codes;

    public LanguageList(String[] names, String[] codes) {
      this.names = names;
      this.codes = codes;
    }
  }
}
