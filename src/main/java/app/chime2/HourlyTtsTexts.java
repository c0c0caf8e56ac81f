/*
 * Builds the spoken texts for a chime schedule and the preference keys under which those texts are
 * stored. Keys take the form "key_cymeVik_ttsText_<chimeId>_<revision>_<hour or sun>".
 * settings.usesSunTimes() chooses between a single text from sunSettings and the 24-entry per-hour
 * texts array filtered by enabledHours. The texts array is filled from outside, or lazily by
 * getCurrentHourText through buildHourTexts. joinHourTexts flattens the array with '#' separators.
 */
package app.chime2;

import android.content.Context;
import android.text.TextUtils;

import com.drabedex.preference.v3.SunriseSunsetPreference;

import app.helpers.ObjectUtils;
import res.StringIds;
import appsettings.AudioSettings;

import java.util.ArrayList;
import java.util.Calendar;

public final class HourlyTtsTexts {
    public final ChimeSchedule settings;
    /**
     * Holds one text per hour of the day, indexed 0 to 23; getTextsToSpeak reads it directly, so
     * it must be filled before that call for any enabled hour.
     */
    public String[] texts;

    public HourlyTtsTexts(ChimeSchedule schedule) {
        this.settings = schedule;
    }

    /**
     * Returns all 25 keys for the schedule's rowId, whatever enabledHours or the sun mode say.
     * Indexes 0 to 23 are hour keys and index 24 is the sun key; with chimeId 7 and rowId 3,
     * keys[5] is "key_cymeVik_ttsText_7_3_5".
     */
    public final String[] getAllKeys() {
        long revision = this.settings.rowId;
        String[] hourKeys = new String[24];
        for (int h = 0; h < 24; h++) {
            hourKeys[h] = hourKey(h, revision);
        }
        String[] sunKeys = {getSunKey()};
        String[] keys = new String[24 + 1];
        int i = 0;

        for (int j = 0; j < 24; j++) {
            keys[i++] = hourKeys[j];
        }
        keys[i++] = sunKeys[0];

        return keys;
    }

    /**
     * Unlike getAllKeys, the revision is passed in and only keys in use are returned: one sun key,
     * or the keys of the enabled hours.
     */
    public final String[] getKeys(long revision) {
        if (this.settings.usesSunTimes()) {
            return new String[]{this.buildSunKey(revision)};
        } else {
            return this.getHourKeys(revision);
        }
    }

    /**
     * The texts are returned in hour order; a non-sun schedule with no enabled hour gives an empty
     * array.
     */
    public final String[] getTextsToSpeak(Context context) {
        if (this.settings.usesSunTimes()) {
            return new String[]{this.settings.sunSettings.getDisplayText(context)};
        } else {
            ArrayList<String> activeTexts = new ArrayList();

            for (int h = 0; h < 24; ++h) {
                if (this.settings.enabledHours[h]) {
                    activeTexts.add(this.texts[h]);
                }
            }

            String[] result = new String[activeTexts.size()];
            activeTexts.toArray(result);
            return result;
        }
    }

    public final String getCurrentHourText(Context context) {
        if (this.settings.usesSunTimes()) {
            return this.settings.sunSettings.getDisplayText(context);
        } else {
            Calendar now = Calendar.getInstance();
            // The array is rebuilt when missing or not exactly 24 long, so the hour index below
            // stays in range.
            if (this.texts == null || this.texts.length != 24) {
                this.texts = buildHourTexts(this.settings, context);
            }

            // HOUR_OF_DAY ranges 0–23.
            int hour = now.get(Calendar.HOUR_OF_DAY);
            String currentHourText = this.texts[hour];
            ObjectUtils.getAppHelperString(StringIds.PLACEHOLDER_TEXT, context);
            return currentHourText;
        }
    }

    /**
     * Example: chimeId 7, revision 3 and hour 9 give "key_cymeVik_ttsText_7_3_9".
     */
    public final String hourKey(int hour, long revision) {
        StringBuilder builder = new StringBuilder("key_cymeVik_ttsText_");
        builder.append(this.settings.chimeId);
        builder.append("_").append(revision).append("_");
        return builder.append(hour).toString();
    }

    public final String getSunKey() {
        return this.buildSunKey(this.settings.rowId);
    }

    /**
     * Example: chimeId 7 and revision 3 give "key_cymeVik_ttsText_7_3_sun".
     */
    public final String buildSunKey(long revision) {
        return "key_cymeVik_ttsText_" + this.settings.chimeId + "_" + revision + "_sun";
    }

    /**
     * Example: if only hours 8 and 20 are enabled, the result has two keys, ending in "_8" and
     * "_20".
     */
    public final String[] getHourKeys(long revision) {
        ArrayList<String> result = new ArrayList();

        for (int h = 0; h < 24; ++h) {
            if (this.settings.enabledHours[h]) {
                result.add(this.hourKey(h, revision));
            }
        }

        String[] keys = new String[result.size()];
        result.toArray(keys);
        return keys;
    }

    /**
     * Returns "" unless the array holds exactly 24 entries; otherwise the 24 texts are joined with
     * 23 '#' separators, as in "a#b#...#x", and a null entry is written as "null".
     */
    public static String joinHourTexts(String[] hourTexts) {
        StringBuilder result = new StringBuilder();
        int i;
        if (hourTexts != null && hourTexts.length == 24) {
            result.append(hourTexts[0]);

            for (i = 1; i < 24; ++i) {
                result.append("#" + hourTexts[i]);
            }
        }

        return result.toString();
    }

    /**
     * Fills all 24 entries. The schedule's note is used, or the default template when the note is
     * empty, and "%1" is replaced by that hour's label, so "It is %1" with label "3" gives "It is
     * 3". When repeatMode is 1, hours 0 and 12 take fixed midnight and noon strings instead.
     */
    public static String[] buildHourTexts(ChimeSchedule chime, Context context) {
        final String[] texts = new String[24];
        int repeatMode = chime.repeatMode;
        String[] hours = ChimeSchedule.buildHourLabels(chime, context);
        String note = !TextUtils.isEmpty(chime.note) ? chime.note : AudioSettings.getDefaultTemplate(context);

        for (int h = 0; h < 24; ++h) {
            if (h == 0 && repeatMode == 1) {
                texts[h] = ObjectUtils.getAppHelperString(StringIds.MIDNIGHT_TEXT, context);
            } else if (h == 12 && repeatMode == 1) {
                texts[h] = ObjectUtils.getAppHelperString(StringIds.NOON_TEXT, context);
            } else {
                texts[h] = note.replace("%1", hours[h]);
            }
        }

        return texts;
    }

    /**
     * The offset is split by truncating division, and both parts are made positive. For -90, h is
     * abs(-1) = 1 and m is abs(-30) = 30, giving "1 <hour> 30 <minutes>" inside the
     * before-template. A positive offset uses the after-template, and zero uses the on-hour
     * template with "%1" only.
     */
    public static String formatOffsetText(SunriseSunsetPreference.SunEvent sunEvent, int offsetMinutes, Context context) {
        if (offsetMinutes != 0) {
            int h = Math.abs(offsetMinutes / 60);
            int m = Math.abs(offsetMinutes % 60);
            String offset = "";
            if (h > 0) {
                if (h == 1) {
                    offset = h + " " + context.getString(StringIds.cx_utils_calendar_long_hour);
                } else {
                    offset = h + " " + context.getString(StringIds.cx_utils_calendar_long_hours);
                }
            }

            if (m > 0) {
                // A space is inserted only when both an hour part and a minute part are present.
                if (h > 0) {
                    offset = offset + " ";
                }

                if (m == 1) {
                    offset = offset + m + " " + context.getString(StringIds.cx_utils_calendar_long_minute);
                } else {
                    offset = offset + m + " " + context.getString(StringIds.cx_utils_calendar_long_minutes);
                }
            }

            return (offsetMinutes > 0 ? AudioSettings.getTemplateAfter(context) : AudioSettings.getTemplateBefore(context)).replace("%1", sunEvent.getName(context).toLowerCase()).replace("%2", offset);
        } else {
            return AudioSettings.getTemplateOnHour(context).replace("%1", sunEvent.getName(context).toLowerCase());
        }
    }
}
