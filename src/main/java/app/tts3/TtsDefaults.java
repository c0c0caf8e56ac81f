/*
 * Resolves preference keys to string values, first seeding any key absent from prefs with its
 * value from defaults. Both fields must be set before getValues runs.
 */
package app.tts3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

public abstract class TtsDefaults {
    public SharedPreferences prefs;
    public HashMap<String, String> defaults;

    public final String[] getValues(Context context, String[] keys) {
        String[] results = new String[keys.length];

        for(int i = 0; i < keys.length; ++i) {
            String key = keys[i];
            if (!this.prefs.contains(key)) {
                if (!this.defaults.containsKey(key)) {
                    // Defaults already seeded for earlier keys stay committed when a later key
                    // throws here.
                    throw new IllegalArgumentException("Missing default tts data for key: " + key);
                }

                this.prefs.edit().putString(key, this.defaults.get(key)).commit();
            }

            results[i] = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
        }

        return results;
    }
}
