/*
 * Builds the default TTS text map for one chime schedule and installs it, with the default shared
 * preferences, as the TtsDefaults state. Each of the 24 hour keys maps to that hour's text, and
 * the sun key maps to the sun setting's display text.
 */
package alnolin;

import android.content.Context;
import android.preference.PreferenceManager;

import app.chime2.ChimeSchedule;
import app.chime2.HourlyTtsTexts;
import app.tts3.TtsDefaults;

import java.util.HashMap;

public final class ChimeDescriptionMap extends TtsDefaults
{
    public final ChimeSchedule chime;
    
    public ChimeDescriptionMap(final ChimeSchedule chime, final Context context) {
        super();
        // chime is still unassigned at this point, so buildHourMap returns null here; the real map
        // comes from the call after chime is set.
        this.defaults = this.buildHourMap(context);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.chime = chime;
        super.defaults = this.buildHourMap(context);
    }
    
    public final HashMap<String, String> buildHourMap(final Context context) {
        final ChimeSchedule chime = this.chime;
        if (chime == null) {
            return null;
        }
        final HourlyTtsTexts labels = chime.labels;
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        final String[] texts = labels.texts;
        final long rowId = labels.settings.rowId;
        // Key i is built from hour i and the settings row id, and is paired with texts[i], so
        // texts needs at least 24 entries.
        final String[] array = new String[24];
        for (int i = 0; i < 24; ++i) {
            array[i] = labels.hourKey(i, rowId);
        }
        for (int j = 0; j < 24; ++j) {
            hashMap.put(array[j], texts[j]);
        }
        hashMap.put(labels.getSunKey(), chime.sunSettings.getDisplayText(context));
        return hashMap;
    }
}
