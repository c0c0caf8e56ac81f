/*
 * Models one chime schedule: the hours, weekdays, minute and second it rings at, plus sound,
 * spoken texts, an every-X-minutes interval and sun-event settings, built either from a positioned
 * database cursor row or from defaults. The cursor constructor reads columns by fixed index,
 * clamps minute and second values, resets some settings when DeviceUtils reports no full version,
 * and parses the interval from JSON with Gson. reschedule is the main path: it may hand a due
 * chime to ChimeAlarmReceiver, then computes nextTime from sun events, fixed hours or the
 * interval, and finally moves it off times held by other chime rows. The flags bitmask,
 * repeatMode, customMinute, seconds and weekdayMask are shared state read by describe,
 * hasCustomSettings, buildHourLabels and the scheduling code.
 */
package app.chime2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.datastore.preferences.protobuf.StoredModeValue;

import app.chime.alarm2.ChimeAlarmReceiver;
import app.db.AlarmColumns;
import app.db.CategoryNotFoundException;
import app.helpers.ObjectUtils;
import app.cymevik.db.ChimeDatabase;
import app.time.CalendarUtils;
import app.time.Hour12;
import app.time.WeekMask;

import com.drabedex.cymevik.application.ChimeApplication;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Strictness;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import utils.DeviceUtils;
import app.geo.GeoPoint;
import chime.ChimeDurationParser;
import res.StringIds;
import suncalc.SunTimeCalculator;
import zenith.ZenithAngle;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Objects;
import java.util.TimeZone;

public final class ChimeSchedule
{

    /**
     * Passes -1 as the chime id, which makes the main constructor take the id from column 1 of the
     * row instead.
     */
    public ChimeSchedule(Cursor cursor, Context context)
    {
        this(cursor, -1L, context);
    }

    /**
     * The cursor must already sit on a row, and every column is read by position, so the query's
     * column order must match these indexes. A chimeId other than -1 overrides column 1.
     */
    public ChimeSchedule(Cursor cursor, long chimeId, Context context)
    {
        hours = 1;
        rowId = cursor.getLong(0);
        if(chimeId != -1L) {
            this.chimeId = chimeId;
        } else {
            this.chimeId = cursor.getLong(1);
        }
        name = cursor.getString(2);
        String s = cursor.getString(3);
        // Column 3 must not be null, since contains is called on it; a '#' anywhere in it selects
        // the list parser, any other text the flag parser.
        if(s.contains("#")) {
            enabledHours = ChimeDurationParser.parseHourList(s);
        } else {
            enabledHours = ChimeDurationParser.parseHourFlags(s);
        }
        channelId = cursor.getString(4);
        // A null or empty channel falls back to the default notification channel id.
        if(TextUtils.isEmpty(channelId)) {
            channelId = "CODE_default_notification";
        }
        volume = cursor.getInt(5);
        flags = new ChimeFlags();
        flags.bits = cursor.getLong(6);
        nextTime = cursor.getLong(7);
        snoozeUntil = cursor.getLong(8);
        repeatMode = androidx.appcompat.widget.ModeNumber.fromStoredValue(cursor.getInt(11));
        // setCustomMinute clamps to 0..59, and seconds get the same clamp below: a stored 75
        // becomes 59 and -3 becomes 0.
        setCustomMinute(cursor.getInt(13));
        int i = cursor.getInt(14);
        if(i > 59) {
            seconds = 59;
        } else if(i < 0) {
            seconds = 0;
        } else {
            seconds = i;
        }
        // Without the full version, columns 9 and 12 are not read: delay and sun mode take their
        // basic values, and a custom-minute repeat (mode 5) at minute 0, 15, 30 or 45 becomes mode
        // 1, 2, 3 or 4; any other custom minute, such as 20, stays in mode 5.
        if(!DeviceUtils.isFullVersion(context)) {
            delayCount = 0;
            sunMode = 1;
            if(repeatMode == 5) {
                if(customMinute == 0) {
                    repeatMode = 1;
                } else if(customMinute == 15) {
                    repeatMode = 2;
                } else if(customMinute == 30) {
                    repeatMode = 3;
                } else if(customMinute == 45) {
                    repeatMode = 4;
                }
            }
        } else {
            delayCount = cursor.getInt(9);
            sunMode = androidx.appcompat.widget.ModeNumber.fromStoredValue(cursor.getInt(12));
        }
        labels = new HourlyTtsTexts(this);
        // Column 10 must hold exactly 24 '#'-separated texts; anything else regenerates them.
        // String.split drops trailing empty strings, so a value whose last texts are empty yields
        // fewer than 24 parts and is also regenerated.
        String labelString = cursor.getString(10);
        String[] as;
        if(!TextUtils.isEmpty(labelString)) {
            as = labelString.split("#");
            if(as != null && as.length == 24) {
                labels.texts = as;
            } else {
                labels.texts = HourlyTtsTexts.buildHourTexts(this, context);
            }
        } else {
            labels.texts = HourlyTtsTexts.buildHourTexts(this, context);
        }
        ringtone = cursor.getString(15);
        sunSettings = new SunEventSettings(this);
        SunEventSettings suneventsettings = sunSettings;
        // sunSettings is final and must exist before the location string from column 16 is parsed
        // into it.
        suneventsettings.parseLocation(cursor.getString(16));
        sunSettings.customText = cursor.getString(17);
        previousTime = cursor.getLong(18);
        int k = cursor.getInt(19);
        // Stored without range checks; getHourCount maps values outside 1..24 to 1 when read.
        hours = k;
        note = cursor.getString(20);
        String s1 = cursor.getString(21);
        // Column 21 holds the optional JSON object for the every-X-minutes interval; null or empty
        // text gives a default TimeRange, while other text is read with Gson's JsonReader set to
        // lenient and must form exactly one value.
        if(!TextUtils.isEmpty(s1))
        {
            Gson gson0 = new Gson();
            TypeToken typeToken = TypeToken.get(TimeRange.class);
            Object result = null;
            if(s1 != null) {
                JsonReader jsonReader = new JsonReader(new StringReader(s1));
                Strictness oldStrictness = Strictness.LEGACY_STRICT;
                jsonReader.setStrictness(Strictness.LENIENT);
                // Tells a blank document from a truncated one: an EOFException before the first
                // token leaves result null, but one after it becomes a JsonSyntaxException.
                boolean isEmpty = true;
                readDocument:
                {
                    Object value;
                    try {
                        jsonReader.peek();
                        isEmpty = false;
                        TypeAdapter typeAdapter = gson0.getAdapter(typeToken);
                        value = typeAdapter.read(jsonReader);
                        // Primitives.wrap boxes primitive raw types so isInstance can test the
                        // adapter's result; for TimeRange the class is unchanged.
                        Class wrappedType = Primitives.wrap(typeToken.getRawType());
                        if(value != null && !wrappedType.isInstance(value)) {
                            throw new ClassCastException("Type adapter '" + typeAdapter
                                    + "' returned wrong type; requested " + typeToken.getRawType()
                                    + " but got instance of " + String.valueOf(value.getClass())
                                    + "\nVerify that the adapter was registered for the correct type.");
                        }
                    } catch (EOFException e) {
                        // an empty document reads as null
                        if(!isEmpty) {
                            throw new JsonSyntaxException(e);
                        }
                        break readDocument;
                    } catch (IllegalStateException e) {
                        throw new JsonSyntaxException(e);
                    } catch (IOException e) {
                        throw new JsonSyntaxException(e);
                    } catch (AssertionError e) {
                        throw new AssertionError("AssertionError (GSON 2.13.2): " + e.getMessage(), e);
                    } finally {
                        // Resets the reader to legacy-strict, so the trailing-content check below
                        // runs under stricter rules than the read did.
                        jsonReader.setStrictness(oldStrictness);
                    }
                    result = value;
                }
                try {
                    // Only a non-null result is checked: any token after the object, for example a
                    // second object, ends in JsonSyntaxException.
                    if(result != null && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonSyntaxException("JSON document was not fully consumed.");
                    }
                } catch (MalformedJsonException e) {
                    throw new JsonSyntaxException(e);
                } catch (IOException e) {
                    throw new JsonIOException(e);
                }
            }
            // A JSON null or whitespace-only text leaves result null, so everyXMinutes can be null
            // here; getEveryXMinutes replaces it on first access.
            everyXMinutes = (TimeRange) result;
        } else
        {
            everyXMinutes = new TimeRange();
        }
        // One bit per weekday; reschedule tests it with WeekMask.dayIndexOf or with an index
        // derived from Calendar.DAY_OF_WEEK.
        weekdayMask = cursor.getInt(22);
        extraText = cursor.getString(23);
    }

    public ChimeSchedule(Context context, int repeatMode, long chimeId)
    {
        // 31 sets the five lowest weekday bits.
        this(chimeId, 31, repeatMode, context);
    }

    /**
     * Default schedule: only hour 12 enabled, volume 100, default channel, flag bits 1, 128 and
     * 256 set and every other bit zero, basic sun mode and an empty interval.
     */
    public ChimeSchedule(long chimeId, int weekdayMask, int repeatMode, Context context)
    {
        hours = 1;
        name = ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_Ciizs, context);
        enabledHours = new boolean[] {
            false, false, false, false, false, false, false, false, false, false, 
            false, false, true, false, false, false, false, false, false, false, 
            false, false, false, false
        };
        channelId = "CODE_default_notification";
        volume = 100;
        hours = 1;
        this.weekdayMask = weekdayMask;
        this.chimeId = chimeId;
        this.repeatMode = repeatMode;
        // previousTime equals nextTime, so reschedule does not treat a new schedule as due until
        // nextTime has moved past previousTime.
        nextTime = System.currentTimeMillis();
        previousTime = nextTime;
        flags = new ChimeFlags();
        flags.setFlag(32L, false);
        flags.setFlag(64L, false);
        // Bit 1 is required in reschedule before a due chime is handed to ChimeAlarmReceiver.
        flags.setFlag(1L, true);
        flags.setFlag(256L, true);
        flags.setFlag(128L, true);
        flags.setFlag(512L, false);
        flags.setFlag(16L, false);
        delayCount = 0;
        labels = new HourlyTtsTexts(this);
        labels.texts = HourlyTtsTexts.buildHourTexts(this, context);
        sunMode = 1;
        sunSettings = new SunEventSettings(this);
        note = "";
        everyXMinutes = new TimeRange();
    }

    /**
     * Builds one label per hour 0..23 as hour, colon and minute, with an AM or PM suffix when the
     * device uses 12-hour time. The hour is not padded: in 24-hour mode, hour 9 with mode 5 and
     * customMinute 5 gives "9:05".
     */
    public static String[] buildHourLabels(ChimeSchedule chimeschedule, Context context)
    {
        String as[] = new String[24];
        Hour12 hour12 = null;
        int i = 0;
        String s;
        String s1;
        do
        {
            // The only exit of the otherwise endless loop: once all 24 labels are filled, the
            // array is returned.
            if(i >= as.length) {
                return as;
            }
            // hour12 is assigned only on this 12-hour branch and read again only under the same
            // 12-hour test below.
            if(!DateFormat.is24HourFormat(context)) {
                hour12 = Hour12.fromHour24(i);
                s = Integer.toString(hour12.hour12);
            } else {
                s = Integer.toString(i);
            }
            if(chimeschedule.repeatMode != 5) {
                StringBuilder labelBuilder = new StringBuilder();
                labelBuilder.append(s);
                labelBuilder.append(":");
                // Fixed modes take their minute from the stored value: 0, 1, 2 and 3 give 00, 15,
                // 30 and 45.
                int j = StoredModeValue.fromModeNumber(chimeschedule.repeatMode);
                if(j == 0) {
                    labelBuilder.append("00");
                } else if(j == 1) {
                    labelBuilder.append("15");
                } else if(j == 2) {
                    labelBuilder.append("30");
                } else if(j == 3) {
                    labelBuilder.append("45");
                } else {
                    // Any other stored value yields the literal placeholder "XY" as minutes.
                    labelBuilder.append("XY");
                }
                s1 = labelBuilder.toString();
            } else if(chimeschedule.customMinute > 9) {
                StringBuilder labelBuilder = new StringBuilder();
                labelBuilder.append(s);
                labelBuilder.append(":");
                labelBuilder.append(chimeschedule.customMinute);
                s1 = labelBuilder.toString();
            } else {
                StringBuilder stringbuilder1 = new StringBuilder();
                stringbuilder1.append(s);
                stringbuilder1.append(":0");
                stringbuilder1.append(chimeschedule.customMinute);
                s1 = stringbuilder1.toString();
            }
            if(!DateFormat.is24HourFormat(context))
            {
                if(hour12.isAm)
                {
                    StringBuilder stringbuilder2 = new StringBuilder();
                    stringbuilder2.append(s1);
                    stringbuilder2.append(" ");
                    stringbuilder2.append(Hour12.getAmString());
                    s = stringbuilder2.toString();
                } else
                {
                    StringBuilder stringbuilder3 = new StringBuilder();
                    stringbuilder3.append(s1);
                    stringbuilder3.append(" ");
                    stringbuilder3.append(Hour12.getPmString());
                    s = stringbuilder3.toString();
                }
            } else
            {
                s = s1;
            }
            as[i] = s;
            i++;
        } while(true);
    }

    /**
     * Never returns null: a null or empty ringtone comes back as "".
     */
    public final String getRingtone()
    {
        if(TextUtils.isEmpty(ringtone)) {
            return "";
        } else {
            return ringtone;
        }
    }

    /**
     * Minute past the hour at which the chime rings: modes 2, 3 and 4 give 15, 30 and 45, mode 5
     * gives customMinute, and mode 1 or any other value gives 0. For example, mode 5 with
     * customMinute 20 gives 20.
     */
    public final int getRepeatMinutes()
    {
        if(repeatMode == 2) {
            return 15;
        }
        if(repeatMode == 3) {
            return 30;
        }
        if(repeatMode == 4) {
            return 45;
        }
        return repeatMode != 5 ? 0 : customMinute;
    }

    /**
     * Never returns null; a null interval, as left by a JSON null, is replaced with a default
     * TimeRange and a warning is logged.
     */
    public final TimeRange getEveryXMinutes()
    {
        if(everyXMinutes == null) {
            Log.w("cx_chime", "Empty 'EveryXMinutes' - create new one");
            everyXMinutes = new TimeRange();
        }
        return everyXMinutes;
    }

    public final void consumeOneShot()
    {
        flags.hasFlag(1L);
    }

    /**
     * Values 1..24 pass through; anything else, such as 0 or 25, gives 1.
     */
    public final int getHourCount()
    {
        if(hours < 1 || hours > 24) {
            return 1;
        } else {
            return hours;
        }
    }

    /**
     * True when any non-basic option is active: a sun mode other than 1, a custom-minute repeat,
     * nonzero seconds, active sun times, a delay, or flag 0x400000, which selects the interval
     * branch of reschedule.
     */
    public final boolean hasCustomSettings()
    {
        boolean flag;
        if(sunMode != 1 || repeatMode == 5 || seconds != 0 || usesSunTimes() || delayCount != 0 || flags.hasFlag(0x400000L))
        {
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Lists each active non-basic option as "label = value" or "label > limit", built from
     * localized strings. Sun modes 2 and 3 each have their own entry.
     */
    public final String describe(Context context)
    {
        ArrayList arraylist;
        arraylist = new ArrayList();
        if(sunMode == 2) {
            ArrayList arraylist4 = arraylist;
            StringBuilder stringbuilder4 = new StringBuilder();
            stringbuilder4.append(ObjectUtils.getAppHelperString(StringIds.qmxaq_rcsebMoee, context));
            stringbuilder4.append(" = ");
            stringbuilder4.append(ObjectUtils.getAppHelperString(StringIds.qmxaq_rcsebMoee_Tyh, context));
            arraylist4.add(stringbuilder4.toString());
        }
        if(sunMode == 3) {
            ArrayList arraylist3 = arraylist;
            StringBuilder stringbuilder3 = new StringBuilder();
            stringbuilder3.append(ObjectUtils.getAppHelperString(StringIds.qmxaq_rcsebMoee, context));
            stringbuilder3.append(" = ");
            stringbuilder3.append(ObjectUtils.getAppHelperString(StringIds.qmxaq_rcsebMoee_Stjbp, context));
            stringbuilder3.append(" + ");
            stringbuilder3.append(ObjectUtils.getAppHelperString(StringIds.qmxaq_rcsebMoee_Tyh, context));
            arraylist3.add(stringbuilder3.toString());
        }
        if(repeatMode == 5) {
            ArrayList arraylist2 = arraylist;
            StringBuilder stringbuilder2 = new StringBuilder();
            stringbuilder2.append(ObjectUtils.getAppHelperString(StringIds.hnizq_idwwoAlbrzMncifzh, context));
            stringbuilder2.append(" = :XY");
            arraylist2.add(stringbuilder2.toString());
        }
        if(seconds != 0) {
            ArrayList arraylist1 = arraylist;
            StringBuilder stringbuilder1 = new StringBuilder();
            stringbuilder1.append(ObjectUtils.getAppHelperString(StringIds.qmxaq_Szmgkrs, context));
            stringbuilder1.append(" > 0");
            arraylist1.add(stringbuilder1.toString());
        }
        if(usesSunTimes()) {
            ArrayList arraylist5 = arraylist;
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append(ObjectUtils.getAppHelperString(StringIds.qmxaq_rcsebSeutvblh_fdbzRskue, context));
            stringbuilder.append(" = ");
            stringbuilder.append(ObjectUtils.getAppHelperString(StringIds.cx_preferences_sunrisesunset_Sunrise, context));
            stringbuilder.append("/");
            stringbuilder.append(ObjectUtils.getAppHelperString(StringIds.cx_preferences_sunrisesunset_Sunset, context));
            arraylist5.add(stringbuilder.toString());
        }
        if(getHourCount() > 1) {
            ArrayList arraylist6 = arraylist;
            StringBuilder stringbuilder5 = new StringBuilder();
            stringbuilder5.append(ObjectUtils.getAppHelperString(StringIds.qmxaq_gzzwxhSpuar, context));
            stringbuilder5.append(" > 1");
            arraylist6.add(stringbuilder5.toString());
        }
        if(flags.hasFlag(0x400000L)) {
            arraylist.add(ObjectUtils.getAppHelperString(StringIds.qmr_ocxhoTfaeRaauj_EhzgtXMfbuuef, context));
        }
        // Entries are joined with a comma and newline inside brackets; with no active options the
        // result is "[]". For example, seconds 5 and hours 3 give two lines, the first ending in "
        // > 0," and the second in " > 1]".
        return (new StringBuilder("[")).append(TextUtils.join(",\n", arraylist)).append("]").toString();
    }

    /**
     * Runs three steps in order: fire the due chime if allowed, compute the next ring time into
     * nextTime (-1 when none is found), then move it by whole seconds off times used by other
     * chime rows. Each step that reads the database opens its own ChimeDatabase and closes it
     * afterwards.
     */
    public final void reschedule(Context context)
    {
        com.google.android.play.core.appupdate.ChimeRescheduleState rescheduleState;
        long oldNext;
        long newTime1;
        long newNext;
        boolean shouldChime;
        rescheduleState = new com.google.android.play.core.appupdate.ChimeRescheduleState();
        rescheduleState.schedule = this;
        // rescheduleState.enabledHourList is set only for a 24-entry hour array. Otherwise it stays
        // unset and the repeat branch yields -1L.
        if(enabledHours != null) {
            if (!"".equals(enabledHours)) {
                if (enabledHours != null) {
                    if (enabledHours.length == 24) {
                        // Enabled hours are collected in increasing order: true at 8 and 20 gives
                        // [8, 20], and an all-false array gives an empty list, which later makes
                        // the fixed-hour branch give -1.
                        ArrayList hourList = new ArrayList();
                        for (int hour = 0; hour < enabledHours.length; hour++) {
                            if (enabledHours[hour]) {
                                Integer boxedHour = new Integer(hour);
                                hourList.add(boxedHour);
                            }
                        }
                        rescheduleState.enabledHourList = hourList;
                        if (hourList.size() != 0) {
                            Collections.sort((ArrayList) rescheduleState.enabledHourList);
                        }
                    }
                }

            }
        }
        oldNext = nextTime;
        ChimeSchedule cs = (ChimeSchedule) rescheduleState.schedule;
        newNext = cs.nextTime;
        int dayMask = cs.weekdayMask;
        ChimeFlags csFlags = cs.flags;

        // Due means the stored time has passed and has moved on since the previous run:
        // previousTime 1000, nextTime 5000 and now 6000 make it due.
        shouldChime = newNext < System.currentTimeMillis() && cs.nextTime > cs.previousTime;

        if (shouldChime) {
            cs.consumeOneShot();
            CalendarUtils.formatDateTime(cs.nextTime);
            // Fires only with flag bit 1 set and when no more than ten seconds late: a chime due
            // at 12:00:00 still fires at 12:00:08 but not at 12:00:11.
            if (csFlags.hasFlag(1L) && cs.nextTime + 10000L >= System.currentTimeMillis()) {
                ChimeDatabase chimeDatabase = new ChimeDatabase(context);
                SQLiteDatabase readableDatabase = chimeDatabase.getReadableDatabase();
                Cursor cursor = null;
                try {
                    // Looks up the category row whose _id equals chimeId; a missing row raises
                    // CategoryNotFoundException, which is caught and printed, so the next time is
                    // still computed.
                    Cursor query = readableDatabase.query(true, "chimecategory", AlarmColumns.columns, "_id = ?",
                            new String[] {Long.toString(cs.chimeId)}, null, null, null, null);
                    if (!query.moveToFirst()) {
                        // Closed here because cursor is still null, so the finally block would not
                        // close it.
                        query.close();
                        throw new CategoryNotFoundException(ObjectUtils.getAppHelperString(
                                StringIds.qmxaqCpooylfy_eef_rofzvjbqNctFohbi, context));
                    }
                    cursor = query;
                    cursor.getLong(0);
                    if (TextUtils.isEmpty(cursor.getString(1))) {
                        ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_Ciizs, context);
                    }
                    cursor.getInt(2);
                    // Bit 1 of the category's column 3 must be set for the chime to be handed to
                    // ChimeAlarmReceiver.
                    if ((cursor.getLong(3) & 1L) == 1L) {
                        new ChimeAlarmReceiver().handle(cs, true, context);
                    }
                } catch (CategoryNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    chimeDatabase.close();
                }
            }
        }

        // Each branch assigns newTime1 and may leave the block early; -1 means no next time. Sun
        // times take priority, then fixed hours unless flag 0x400000 is set, which selects the
        // interval branch instead.
        computeNext:
        {
            if (cs.usesSunTimes())
            {
                // Tries today and the six following days from the current moment; on each day
                // enabled in the mask, the event time plus offsetMinutes and seconds is accepted
                // only if strictly in the future. If today's sunset has passed, tomorrow's is used
                // when tomorrow is enabled.
                Calendar calendar2 = Calendar.getInstance();
                for (int day = 0; day < 7; day++)
                {
                    if (((1 << WeekMask.dayIndexOf(calendar2)) & dayMask) > 0)
                    {
                        long dayMillis = calendar2.getTimeInMillis();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(dayMillis);
                        SunEventSettings suneventsettings = cs.sunSettings;
                        GeoPoint location = suneventsettings.location;
                        // Event flags are read from the settings' alnoLin schedule, not from cs.
                        ChimeSchedule owner = suneventsettings.alnoLin;
                        // Event times use the device's default time zone.
                        TimeZone zone = TimeZone.getDefault();
                        SunTimeCalculator calculator = new SunTimeCalculator(location, zone);
                        Calendar event;
                        // Flags 0x10000 (dawn), 0x20000 (sunrise), 0x40000 (sunset) and 0x80000
                        // (dusk) pick the zenith and the boolean argument: civil twilight for dawn
                        // and dusk, the official horizon for sunrise and sunset. They are checked
                        // in this order, so the lowest set flag wins.
                        if (owner.flags.hasFlag(0x10000L)) {
                            event = SunTimeCalculator.toCalendar(calculator.computeSunEvent(ZenithAngle.CIVIL, calendar, true), calendar);
                        } else if (owner.flags.hasFlag(0x20000L)) {
                            event = SunTimeCalculator.toCalendar(calculator.computeSunEvent(ZenithAngle.OFFICIAL, calendar, true), calendar);
                        } else if (owner.flags.hasFlag(0x40000L)) {
                            event = SunTimeCalculator.toCalendar(calculator.computeSunEvent(ZenithAngle.OFFICIAL, calendar, false), calendar);
                        } else if (owner.flags.hasFlag(0x80000L)) {
                            event = SunTimeCalculator.toCalendar(calculator.computeSunEvent(ZenithAngle.CIVIL, calendar, false), calendar);
                        } else {
                            // With no event flag set, every day gives -1, so the loop ends without
                            // a result.
                            event = null;
                        }
                        if (event != null)
                        {
                            calendar.setTimeInMillis(event.getTimeInMillis());
                            calendar.add(Calendar.MINUTE, suneventsettings.offsetMinutes);
                            calendar.add(Calendar.SECOND, cs.seconds);
                            newTime1 = calendar.getTimeInMillis();
                        } else
                        {
                            newTime1 = -1L;
                        }
                        if (newTime1 > System.currentTimeMillis())
                        {
                            break computeNext;
                        }
                        // Only the date moves; the calendar keeps the current time of day, which
                        // the event calculation replaces.
                        calendar2.add(Calendar.DAY_OF_MONTH, 1);
                    } else
                    {
                        calendar2.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
                // Reached when no day in the week yields a future event.
                newTime1 = -1L;
            } else
            if (!csFlags.hasFlag(0x400000L))
            {
                int mode = cs.repeatMode;
                // Only repeat modes 1 to 5 are scheduled; any other mode gives -1.
                if (mode == 1 || mode == 2 || mode == 3 || mode == 4 || mode == 5)
                {
                    Calendar calendar2 = Calendar.getInstance();
                    // With flag 0x4000 and a pending time still ahead, the search starts one
                    // millisecond after it, so the result is strictly later than the pending time:
                    // now 10:00 with nextTime 11:00 yields the slot after 11:00.
                    if (csFlags.hasFlag(0x4000L))
                    {
                        long l = calendar2.getTimeInMillis();
                        long l1 = cs.nextTime;
                        if (l < l1)
                        {
                            calendar2.setTimeInMillis(l1 + 1L);
                        }
                    }
                    ArrayList hourList = (ArrayList) rescheduleState.enabledHourList;
                    // Needs at least one enabled hour and a nonzero weekday mask; otherwise there
                    // is no next time.
                    if (hourList != null && !hourList.isEmpty() && dayMask != 0)
                    {
                        // Defaults to the earliest enabled hour, which is used when no later slot
                        // remains today or today is not enabled.
                        int targetHour = (Integer) hourList.get(0);
                        int repeatMinutes = cs.getRepeatMinutes();
                        int currentHour = calendar2.get(Calendar.HOUR_OF_DAY);
                        int currentSecond = calendar2.get(Calendar.SECOND);
                        int targetSecond = cs.seconds;
                        if (((1 << WeekMask.dayIndexOf(calendar2)) & dayMask) > 0)
                        {
                            // The current hour counts only if its minute and second are still
                            // ahead; otherwise the first larger hour wins. With hours [8, 14],
                            // minute 30 and second 0, 8:20 gives 8 and 8:45 gives 14.
                            for (int index = 0; index < hourList.size(); index++)
                            {
                                if (currentHour == ((Integer) hourList.get(index)).intValue())
                                {
                                    if (calendar2.get(Calendar.MINUTE) < cs.getRepeatMinutes()
                                            || calendar2.get(Calendar.MINUTE) == cs.getRepeatMinutes() && currentSecond < targetSecond)
                                    {
                                        targetHour = currentHour;
                                        break;
                                    }
                                } else if (currentHour < ((Integer) hourList.get(index)).intValue())
                                {
                                    targetHour = (Integer) hourList.get(index);
                                    break;
                                }
                            }
                        }
                        int nowHour = calendar2.get(Calendar.HOUR_OF_DAY);
                        int nowMinute = calendar2.get(Calendar.MINUTE);
                        int nowSecond = calendar2.get(Calendar.SECOND);
                        calendar2.get(Calendar.DAY_OF_WEEK);
                        // A target not strictly after now moves to tomorrow; an exactly equal time
                        // counts as past. With hours [8] at 9:00, the result is 8:30 tomorrow.
                        if (targetHour < nowHour || targetHour == nowHour && repeatMinutes < nowMinute
                                || targetHour == nowHour && repeatMinutes == nowMinute && targetSecond <= nowSecond)
                        {
                            calendar2.add(Calendar.DAY_OF_MONTH, 1);
                        }
                        calendar2.set(Calendar.HOUR_OF_DAY, targetHour);
                        calendar2.set(Calendar.MINUTE, repeatMinutes);
                        calendar2.set(Calendar.SECOND, targetSecond);
                        calendar2.set(Calendar.MILLISECOND, 0);
                        // Maps Calendar.DAY_OF_WEEK, Sunday 1 to Saturday 7, to an index with
                        // Monday 0: Monday (2+5)%7 gives 0 and Sunday (1+5)%7 gives 6.
                        int dayIndex = (calendar2.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                        int skipDays;
                        if (dayMask == 0)
                        {
                            skipDays = -1;
                        } else
                        {
                            // move forward to the next enabled weekday
                            for (skipDays = 0; skipDays < 7 && ((1 << (dayIndex + skipDays) % 7) & dayMask) <= 0; skipDays++) {}
                        }
                        // skipDays counts days until the bit for (dayIndex + skipDays) % 7 is set:
                        // Saturday (index 5) with only bit 0 set gives 2, landing on Monday.
                        if (skipDays > 0)
                        {
                            // Adding to DAY_OF_WEEK moves the date by whole days and keeps the
                            // time already set.
                            calendar2.add(Calendar.DAY_OF_WEEK, skipDays);
                        }
                        newTime1 = calendar2.getTimeInMillis();
                    } else
                    {
                        newTime1 = -1L;
                    }
                } else
                {
                    newTime1 = -1L;
                }
            } else
            {
                // Scans up to eight days from now. On the first day, once the interval's start has
                // passed and the time is still before its end, slots from start plus one step are
                // tried until one is not in the past; on any later enabled day, or on the first
                // day before the start time, the result is that day's start time.
                Calendar calendar2 = Calendar.getInstance();
                boolean pastFirstDay = false;
                for (int day = 0; day < 8; day++)
                {
                    if (((1 << WeekMask.dayIndexOf(calendar2)) & dayMask) > 0)
                    {
                        ChimeApplication application = ChimeApplication.instance;
                        CalendarUtils.formatDate(calendar2.getTimeInMillis(), application);
                        if (!pastFirstDay)
                        {
                            int hour = calendar2.get(Calendar.HOUR_OF_DAY);
                            int minute = calendar2.get(Calendar.MINUTE);
                            if (hour >= cs.getEveryXMinutes().startHour
                                    && (hour != cs.getEveryXMinutes().startHour || minute >= cs.getEveryXMinutes().startMinute))
                            {
                                CalendarUtils.formatTime(calendar2.getTimeInMillis());
                                Objects.toString(cs.getEveryXMinutes());
                                // When already past the interval's end, the first day is skipped.
                                if (rescheduleState.isBeforeIntervalEnd(calendar2))
                                {
                                    calendar2.set(Calendar.HOUR_OF_DAY, cs.getEveryXMinutes().startHour);
                                    calendar2.set(Calendar.MINUTE, cs.getEveryXMinutes().startMinute);
                                    calendar2.set(Calendar.SECOND, 0);
                                    calendar2.set(Calendar.MILLISECOND, 0);
                                    calendar2.getTimeInMillis();
                                    do
                                    {
                                        // stepMinutes must be positive for the calendar to
                                        // advance. With start 9:00, step 20 and now 9:50, the
                                        // tried slots are 9:20, 9:40 and 10:00, and 10:00 is
                                        // chosen if still inside the interval.
                                        calendar2.add(Calendar.MINUTE, cs.getEveryXMinutes().stepMinutes);
                                        if (calendar2.getTimeInMillis() >= System.currentTimeMillis())
                                        {
                                            CalendarUtils.formatDateTime(calendar2.getTimeInMillis());
                                            Objects.toString(cs.getEveryXMinutes());
                                            newTime1 = calendar2.getTimeInMillis();
                                            break computeNext;
                                        }
                                    } while (rescheduleState.isBeforeIntervalEnd(calendar2));
                                    calendar2.add(Calendar.MINUTE, -cs.getEveryXMinutes().stepMinutes);
                                    calendar2.add(Calendar.DAY_OF_MONTH, 1);
                                    pastFirstDay = true;
                                    continue;
                                }
                                calendar2.add(Calendar.DAY_OF_MONTH, 1);
                                pastFirstDay = true;
                                continue;
                            }
                            CalendarUtils.formatTime(calendar2.getTimeInMillis());
                            Objects.toString(cs.getEveryXMinutes());
                        }
                        // Reached on a later enabled day, or on the first day before the start
                        // time, so the start time on that date is the answer.
                        calendar2.set(Calendar.HOUR_OF_DAY, cs.getEveryXMinutes().startHour);
                        calendar2.set(Calendar.MINUTE, cs.getEveryXMinutes().startMinute);
                        calendar2.set(Calendar.SECOND, 0);
                        calendar2.set(Calendar.MILLISECOND, 0);
                        CalendarUtils.formatDateTime(calendar2.getTimeInMillis());
                        newTime1 = calendar2.getTimeInMillis();
                        break computeNext;
                    }
                    // Days not in the mask are skipped, and any later match is treated as a later
                    // day.
                    ChimeApplication application = ChimeApplication.instance;
                    CalendarUtils.formatDate(calendar2.getTimeInMillis(), application);
                    pastFirstDay = true;
                    calendar2.add(Calendar.DAY_OF_MONTH, 1);
                }
                // Reached only when none of the eight days is enabled, as with a zero mask.
                newTime1 = -1L;
            }
        }

        // Written even when -1, which records that no next time exists.
        nextTime = newTime1;
        if (newTime1 != -1L)
        {
            Context applicationContext = context.getApplicationContext();
            ChimeDatabase chimeDatabase = new ChimeDatabase(applicationContext);
            SQLiteDatabase readableDatabase = chimeDatabase.getReadableDatabase();
            // shift by a second while another chime already uses this time
            for (int attempt = 0; attempt < 10; attempt++)
            {
                // Compares against other rows only; at most ten one-second moves are made, so two
                // other chimes at T and T+1s leave this one at T+2s.
                Cursor cursor = readableDatabase.rawQuery(new StringBuilder("SELECT time FROM chime WHERE time = ")
                        .append(nextTime).append(" AND _id != ").append(rowId).toString(), null);
                if (cursor == null)
                {
                    break;
                }
                if (!cursor.moveToFirst())
                {
                    cursor.close();
                    break;
                }
                cursor.close();
                nextTime += 1000L;
            }
            chimeDatabase.close();
            CalendarUtils.formatDateTime(oldNext);
            CalendarUtils.formatDateTime(nextTime);
        }
    }

    /**
     * Keeps customMinute within 0..59: 60 gives 59 and -1 gives 0.
     */
    public final void setCustomMinute(int i)
    {
        if(i > 59) {
            customMinute = 59;
        } else if(i < 0) {
            customMinute = 0;
        } else {
            customMinute = i;
        }
    }

    /**
     * True only when flag 0x8000 is set, at least one event flag is set on the settings' alnoLin
     * schedule, and the location is non-null with neither coordinate equal to Double.MIN_VALUE.
     */
    public final boolean usesSunTimes()
    {
        boolean flag = false;
        if(flags.hasFlag(0x8000L))
        {
            SunEventSettings suneventsettings = sunSettings;
            ChimeSchedule chimeschedule = suneventsettings.alnoLin;
            ChimeSchedule chimeschedule1 = suneventsettings.alnoLin;
            if(chimeschedule.flags.hasFlag(0x10000L) || chimeschedule1.flags.hasFlag(0x20000L) || chimeschedule1.flags.hasFlag(0x40000L) || chimeschedule1.flags.hasFlag(0x80000L))
            {
                GeoPoint location = suneventsettings.location;
                if(location != null && location.latitude.doubleValue() != Double.MIN_VALUE && suneventsettings.location.longitude.doubleValue() != Double.MIN_VALUE)
                {
                    flag = true;
                }
            }
        }
        return flag;
    }

    public String name;
    public String channelId;
    /**
     * Raw value; read it through getHourCount.
     */
    public int hours;
    public int volume;
    /**
     * Modes 1 to 5 are scheduled; mode 5 takes its minute from customMinute.
     */
    public int repeatMode;
    public int customMinute;
    /**
     * Kept within 0..59; added to sun event times and used as the second of fixed-hour chimes.
     */
    public int seconds;
    public final int weekdayMask;
    public long rowId;
    public final long chimeId;
    public int sunMode;
    public final SunEventSettings sunSettings;
    public String ringtone;
    /**
     * reschedule treats a chime as due only when nextTime is greater than this value.
     */
    public long previousTime;
    public final HourlyTtsTexts labels;
    /**
     * Milliseconds since the epoch, or -1 after reschedule finds no next time.
     */
    public long nextTime;
    public TimeRange everyXMinutes;
    public int delayCount;
    public long snoozeUntil;
    /**
     * reschedule builds its hour list only from an array of exactly 24 entries.
     */
    public boolean enabledHours[];
    /**
     * Bits used here: 1 permits firing, 0x4000 searches past the pending time, 0x8000 turns on sun
     * times, 0x10000 to 0x80000 pick the sun event, and 0x400000 selects the interval.
     */
    public final ChimeFlags flags;
    public String note;
    public String extraText;

}
