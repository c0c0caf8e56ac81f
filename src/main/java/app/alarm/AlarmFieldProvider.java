/*
 * Turns a ChimeSchedule into a ContentValues row, one named column per schedule field, and copies
 * an editor hint from the nearest ancestor view that supplies one. The two static methods share no
 * state. The three shared instances differ only in the kind value each is built with.
 */
package app.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.widget.WithHint;
import androidx.datastore.preferences.protobuf.StoredModeValue;

import com.google.gson.Gson;
import com.google.gson.JsonNull;


import app.chime2.ChimeSchedule;
import app.chime2.HourlyTtsTexts;
import app.chime2.SunEventSettings;
import app.chime2.TimeRange;
import chime.ChimeDurationParser;

/**
 * Builds the chime table row of a schedule. (The shrinker had merged library helpers into this
 * class: a measurement flag supplier, moved to AlarmFieldProviderInternals, which stays out, and
 * the appcompat hint helper below.)
 */
public final class AlarmFieldProvider {

    /**
     * The shared instances carry kind values 2, 3 and 4.
     */
    public static final AlarmFieldProvider FIRST_SOURCE = new AlarmFieldProvider(2);

    public static final AlarmFieldProvider SECOND_SOURCE = new AlarmFieldProvider(3);

    public static final AlarmFieldProvider THIRD_SOURCE = new AlarmFieldProvider(4);

    /**
     * Set once by the constructor and never changed.
     */
    public final int kind;

    public AlarmFieldProvider(int kind) {
        this.kind = kind;
    }

    /**
     * Most fields are stored as they are or boxed. enabledHours is formatted by
     * ChimeDurationParser, labels are joined by HourlyTtsTexts, and repeatMode and sunMode are
     * both mapped through StoredModeValue.fromModeNumber. The context is used only for the sun
     * settings' display text.
     */
    public static ContentValues toContentValues(ChimeSchedule chimeSchedule, Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_categoryid", Long.valueOf(chimeSchedule.chimeId));
        contentValues.put("title", chimeSchedule.name);
        contentValues.put("hours", ChimeDurationParser.format(chimeSchedule.enabledHours));
        contentValues.put("additional_message", chimeSchedule.getRingtone());
        contentValues.put("chime", chimeSchedule.channelId);
        contentValues.put("volume", Integer.valueOf(chimeSchedule.volume));
        contentValues.put("flag", Long.valueOf(chimeSchedule.flags.bits));
        contentValues.put("time", Long.valueOf(chimeSchedule.nextTime));
        contentValues.put("delay", Long.valueOf(chimeSchedule.snoozeUntil));
        // The volumetype column receives delayCount, as written here.
        contentValues.put("volumetype", Integer.valueOf(chimeSchedule.delayCount));
        contentValues.put("ttstext", HourlyTtsTexts.joinHourTexts(chimeSchedule.labels.texts));
        contentValues.put("type", Integer.valueOf(StoredModeValue.fromModeNumber(chimeSchedule.repeatMode)));
        contentValues.put("mode", Integer.valueOf(StoredModeValue.fromModeNumber(chimeSchedule.sunMode)));
        contentValues.put("minutes", Integer.valueOf(chimeSchedule.customMinute));
        contentValues.put("seconds", Integer.valueOf(chimeSchedule.seconds));
        // The sun settings fill two columns: the serialized form and a display string built with
        // the context.
        SunEventSettings sunSettings = chimeSchedule.sunSettings;
        contentValues.put("gps", sunSettings.serialize());
        contentValues.put("gpsttstext", sunSettings.getDisplayText(context));
        contentValues.put("last_played", Long.valueOf(chimeSchedule.previousTime));
        contentValues.put("repeat", Integer.valueOf(chimeSchedule.getHourCount()));
        contentValues.put("default_tts_text", chimeSchedule.note);
        // every_x_minutes always gets a JSON string. With no TimeRange, Gson writes the text null
        // rather than leaving the column empty.
        String json;
        Gson gson = new Gson();
        TimeRange everyXMinutes = chimeSchedule.getEveryXMinutes();
        if (everyXMinutes == null) {
            json = gson.toJson(JsonNull.INSTANCE);
        } else {
            json = gson.toJson(everyXMinutes, TimeRange.class);
        }
        contentValues.put("every_x_minutes", json);
        return contentValues;
    }

    /**
     * Acts only when an input connection exists and no hint is already set, so an existing hint is
     * never overwritten. If no ancestor implements WithHint, hintText stays null.
     */
    public static void populateHintFromParent(EditorInfo info, InputConnection connection, TextView view) {
        // Take the hint from the nearest ancestor that provides one.
        if (connection != null && info.hintText == null) {
            // The walk stops at the first WithHint ancestor and assigns whatever it returns. It also
            // ends when a parent is not a View, such as the view root.
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                if (parent instanceof WithHint) {
                    info.hintText = ((WithHint) parent).getHint();
                    return;
                }
            }
        }
    }
}
