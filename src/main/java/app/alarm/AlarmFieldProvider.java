package app.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.widget.a1_2;
import androidx.datastore.preferences.protobuf.w_2;

import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzahe;
import com.google.gson.Gson;
import com.google.gson.i_2;
import com.google.gson.internal.k_2;
import com.google.gson.j_2;

import java.io.IOException;
import java.util.List;

import app.chime2.ChimeSchedule;
import app.chime2.HourlyTtsTexts;
import app.chime2.SunEventSettings;
import app.chime2.TimeRange;
import app.hours.ChimeDurationParser;
import la.d0_2;
import la.o0_2;

/**
 * kind picks what zza returns. The three shared instances cover kinds 2, 3 and 4.
 */
public final class AlarmFieldProvider implements d0_2 {

    public static final AlarmFieldProvider FIRST_SOURCE = new AlarmFieldProvider(2);

    public static final AlarmFieldProvider SECOND_SOURCE = new AlarmFieldProvider(3);

    public static final AlarmFieldProvider THIRD_SOURCE = new AlarmFieldProvider(4);

    public final int kind;

    public AlarmFieldProvider(int kind) {
        this.kind = kind;
    }

    /**
     * The column keys do not follow the field names. For example, volumetype holds delayCount,
     * delay holds snoozeUntil and repeat holds the hour count.
     */
    public static ContentValues toContentValues(ChimeSchedule chimeSchedule, Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_categoryid", Long.valueOf(chimeSchedule.chimeId));
        contentValues.put("title", chimeSchedule.name);
        contentValues.put("hours", ChimeDurationParser.format(chimeSchedule.enabledHours));
        contentValues.put("additional_message", chimeSchedule.getRingtone());
        contentValues.put("chime", chimeSchedule.channelId);
        contentValues.put("volume", Integer.valueOf(chimeSchedule.volume));
        contentValues.put("flag", Long.valueOf(chimeSchedule.flags.value));
        contentValues.put("time", Long.valueOf(chimeSchedule.nextTime));
        contentValues.put("delay", Long.valueOf(chimeSchedule.snoozeUntil));
        contentValues.put("volumetype", Integer.valueOf(chimeSchedule.delayCount));
        contentValues.put("ttstext", HourlyTtsTexts.encode(chimeSchedule.labels.texts));
        contentValues.put("type", Integer.valueOf(w_2.a(chimeSchedule.repeatMode)));
        contentValues.put("mode", Integer.valueOf(w_2.a(chimeSchedule.sunMode)));
        contentValues.put("minutes", Integer.valueOf(chimeSchedule.customMinute));
        contentValues.put("seconds", Integer.valueOf(chimeSchedule.seconds));
        SunEventSettings sunSettings = chimeSchedule.sunSettings;
        contentValues.put("gps", sunSettings.serialize());
        // Display text is worked out from the context at write time and stored next to the
        // serialized settings.
        contentValues.put("gpsttstext", sunSettings.getDisplayText(context));
        contentValues.put("last_played", Long.valueOf(chimeSchedule.previousTime));
        contentValues.put("repeat", Integer.valueOf(chimeSchedule.getHourCount()));
        contentValues.put("default_tts_text", chimeSchedule.note);
        String json;
        // Both branches write JSON text into the same column, so every_x_minutes is always present
        // in the row.
        Gson gson = new Gson();
        TimeRange everyXMinutes = chimeSchedule.getEveryXMinutes();
        if (everyXMinutes == null) {
            j_2 jsonNull = j_2.a;
            StringBuilder sb = new StringBuilder();
            try {
                gson.e(jsonNull, gson.d(new k_2(sb)));
            } catch (IOException e) {
                // Writing to a StringBuilder is wrapped so that callers face no checked exception.
                throw new i_2(e);
            }
            json = sb.toString();
        } else {
            StringBuilder sb2 = new StringBuilder();
            try {
                gson.f(everyXMinutes, TimeRange.class, gson.d(new k_2(sb2)));
            } catch (IOException e2) {
                throw new i_2(e2);
            }
            json = sb2.toString();
        }
        contentValues.put("every_x_minutes", json);
        return contentValues;
    }

    public static void populateHintFromParent(EditorInfo info, InputConnection connection, TextView view) {
        // Take the hint from the nearest ancestor that provides one.
        if (connection != null && info.hintText == null) {
            // The walk stops at the first a1_2 ancestor and assigns whatever it returns. It also
            // ends when a parent is not a View, such as the view root.
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                if (parent instanceof a1_2) {
                    info.hintText = ((a1_2) parent).a();
                    return;
                }
            }
        }
    }

    @Override
    public Object zza() {
        // Kind 4 and any unknown kind both take the default branch.
        switch (this.kind) {
            case 2:
                List list = o0_2.a;
                return zzahe.zzc();
            case 3:
                List list2 = o0_2.a;
                return zzags.zzB();
            default:
                List list3 = o0_2.a;
                return Integer.valueOf((int) zzags.zzz());
        }
    }
}
