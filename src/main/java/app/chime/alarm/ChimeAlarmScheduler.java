/*
 * Keeps the platform alarm for chimes in step with the chime table. The recalculate methods walk
 * joined chime and category rows, let each ChimeSchedule reschedule itself and write the result
 * back by row id. scheduleNextAlarm first catches up chimes whose time has passed, then arms one
 * broadcast for the earliest eligible chime, falling back to setPlaceholderAlarm when none
 * qualifies. Both arming paths use the same target class, action and request code 2, so each call
 * replaces the alarm left by the previous one.
 */
package app.chime.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import utils.DeviceUtils;

import app.alarm.AlarmFieldProvider;
import app.chime2.ChimeSchedule;
import app.helpers.ObjectUtils;
import app.cymevik.db.ChimeDatabase;
import app.time.CalendarUtils;

import schedule.ScheduleHelper;

import com.drabedex.cymevik.application.ChimeApplication;

import res.StringIds;

import java.util.Calendar;

import state.AlarmStateStore;

public final class ChimeAlarmScheduler {
    // Replaces the pending chime alarm with one that never fires.
    public static void setPlaceholderAlarm(Context context) {
        ObjectUtils.getAppHelperString(StringIds.placeholderAlarm, context);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
        // Same component, action and request code as in scheduleNextAlarm; since PendingIntent
        // matching ignores extras, this broadcast overwrites the real chime alarm.
        Intent intent = new Intent(context, ChimeApplication.instance.appHelper.holderClass);
        intent.setAction(ChimeApplication.instance.appHelper.startChimeAction);
        intent.addFlags(32);
        intent.addFlags(268435456);
        ScheduleHelper.shouldUpdateCurrent();
        AlarmManager alarmManager2 =
                (AlarmManager) context.getSystemService("alarm");
        // The flag comes from ScheduleHelper; from API 31 an explicit mutability flag is required
        // when creating a PendingIntent, so FLAG_MUTABLE is added there.
        int o = ScheduleHelper.shouldUpdateCurrent()
                ? 134217728
                : 268435456;
        if (Build.VERSION.SDK_INT >= 31) {
            o = o | PendingIntent.FLAG_MUTABLE;
        }
        // Long.MAX_VALUE as trigger time keeps the alarm registered without it ever coming due.
        alarmManager2.set(0, Long.MAX_VALUE, PendingIntent.getBroadcast(context, 2, intent, o));
    }

    /**
     * Reschedules every chime in time order, updating each row through the same writable handle
     * that backs the cursor. A null cursor closes the database and returns with nothing changed;
     * an empty result just closes both.
     */
    public static void recalculateAllChimes(Context context) {
        Context applicationContext = context.getApplicationContext();
        ChimeDatabase chimeDatabase = new ChimeDatabase(applicationContext);
        SQLiteDatabase db = chimeDatabase.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT chime.*, chimecategory.days, chimecategory.name FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id ORDER BY time", null);
        if (cursor == null) {
            chimeDatabase.close();
            return;
        }
        if (cursor.moveToFirst()) {
            do {
                // ChimeSchedule reads its fields from the cursor's current row, so it must be
                // built before moveToNext advances it.
                ChimeSchedule schedule = new ChimeSchedule(cursor, context);
                schedule.reschedule(context);
                ContentValues contentValues = AlarmFieldProvider.toContentValues(schedule, applicationContext);
                // The schedule's rowId selects the single row that receives the recomputed values.
                db.update("chime", contentValues, "_id= ? ", new String[]{Long.toString(schedule.rowId)});
            } while (cursor.moveToNext());
        }
        cursor.close();
        chimeDatabase.close();
    }

    /**
     * Same pass as recalculateAllChimes, limited to chimes whose _categoryid equals categoryId; an
     * id with no chimes leaves the table untouched.
     */
    public static void recalculateCategoryChimes(long categoryId, Context context) {
        Context applicationContext = context.getApplicationContext();
        final ChimeDatabase chimeDatabase = new ChimeDatabase(applicationContext);
        SQLiteDatabase db = chimeDatabase.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT chime.*, chimecategory.days, chimecategory.name FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime._categoryid = ? ORDER BY time", new String[]{Long.toString(categoryId)});
        if (cursor == null) {
            chimeDatabase.close();
            return;
        }
        if (cursor.moveToFirst()) {
            do {
                ChimeSchedule schedule = new ChimeSchedule(cursor, context);
                schedule.reschedule(context);
                ContentValues contentValues = AlarmFieldProvider.toContentValues(schedule, applicationContext);
                db.update("chime", contentValues, "_id= ? ", new String[]{Long.toString(schedule.rowId)});
            } while (cursor.moveToNext());
        }
        cursor.close();
        chimeDatabase.close();
    }

    /**
     * Catches up overdue chimes, then arms the platform alarm for the earliest eligible one, or
     * the placeholder if none exists.
     */
    public static void scheduleNextAlarm(Context context) {
        Context applicationContext = context.getApplicationContext();
        ChimeDatabase chimeDatabase = new ChimeDatabase(applicationContext);
        SQLiteDatabase db = chimeDatabase.getWritableDatabase();
        // Only chimes whose stored time is before now are rescheduled here, so later ones keep
        // their saved time.
        Cursor cursor = db.rawQuery("SELECT chime.*, chimecategory.days, chimecategory.name FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE time < ? ORDER BY time", new String[]{Long.toString(System.currentTimeMillis())});
        if (cursor == null) {
            chimeDatabase.close();
        } else {
            if (cursor.moveToFirst()) {
                ObjectUtils.getAppHelperString(StringIds.pastChimes, context);
                do {
                    ChimeSchedule schedule = new ChimeSchedule(cursor, context);
                    schedule.reschedule(context);
                    ContentValues contentValues = AlarmFieldProvider.toContentValues(schedule, applicationContext);
                    db.update("chime", contentValues, "_id= ? ", new String[]{Long.toString(schedule.rowId)});
                } while (cursor.moveToNext());
            }
            cursor.close();
            chimeDatabase.close();
        }
        // A positive stored time from AlarmStateStore reaches CalendarUtils only while that store
        // reports active; the later setTime for a found chime overwrites it.
        if (AlarmStateStore.isActive(context) && AlarmStateStore.getTime(context) > 0) {
            CalendarUtils.setTime(AlarmStateStore.getTime(context));
        }
        Context applicationContext2 = context.getApplicationContext();
        // A second, read-only connection is opened because the first one was closed above.
        ChimeDatabase chimeDatabase2 = new ChimeDatabase(applicationContext2);
        SQLiteDatabase readableDatabase = chimeDatabase2.getReadableDatabase();
        StringBuilder sb = new StringBuilder();
        // Eligible rows need bit 1 set on both the chime and category flags, bit 16384 clear on
        // the chime, and a time other than -1.
        sb.append("SELECT chime.*, chimecategory.days, chimecategory.name FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime.flag & ");
        sb.append(1);
        sb.append(" = ");
        sb.append(1);
        sb.append(" AND chimecategory.flag & ");
        sb.append(1);
        sb.append(" = ");
        sb.append(1);
        sb.append(" AND chime.flag & ");
        sb.append(16384);
        sb.append(" = 0 AND time != -1 ");
        // Without it, only quarter-hour chimes at zero seconds are scheduled
        sb.append(!DeviceUtils.isUnrestricted(context) ? " AND (chime.type != 4 OR (chime.type == 4 AND (chime.minutes == 0 OR chime.minutes == 15 OR chime.minutes == 30 OR chime.minutes == 45))) AND chime.seconds == 0 AND chime.flag & " + 32768 + " = 0 " : "");
        // Ordering by time makes the first row the soonest; e.g. when not unrestricted, a type 4
        // chime at minute 30, second 0 with bit 32768 clear passes, while one at minute 20 or
        // second 5 is dropped.
        sb.append(" ORDER BY time");
        Cursor cursor2 = readableDatabase.rawQuery(sb.toString(), null);
        ChimeSchedule schedule2 = null;
        // A null cursor still leaves a defined alarm by installing the placeholder.
        if (cursor2 == null) {
            setPlaceholderAlarm(context);
            chimeDatabase2.close();
            return;
        }
        // Only the first row is read; the rest of the ordered result is ignored.
        if (cursor2.moveToFirst()) {
            schedule2 = new ChimeSchedule(cursor2, context);
        }
        cursor2.close();
        chimeDatabase2.close();
        if (schedule2 != null) {
            ObjectUtils.getAppHelperString(StringIds.nextAlarm, context);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(schedule2.nextTime);
            // nextTime has already been copied into the calendar, so the alarm uses the time read
            // from the row whatever consumeOneShot changes.
            schedule2.consumeOneShot();
            CalendarUtils.setTime(calendar.getTimeInMillis());
            AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
            Intent intent = new Intent(context, ChimeApplication.instance.appHelper.holderClass);
            intent.setAction(ChimeApplication.instance.appHelper.startChimeAction);
            // The extra tells the receiver which chime row fired; it plays no part in
            // PendingIntent matching.
            intent.putExtra("Key_ChimeId", schedule2.rowId);
            intent.addFlags(32);
            intent.addFlags(268435456);
            int o = ScheduleHelper.shouldUpdateCurrent()
                    ? 134217728
                    : 268435456;
            if (Build.VERSION.SDK_INT >= 31) {
                o = o | PendingIntent.FLAG_MUTABLE;
            }
            // Request code 2 matches setPlaceholderAlarm, so this alarm and the placeholder
            // replace each other.
            final PendingIntent broadcast = PendingIntent.getBroadcast(context, 2, intent, o);
            if (Build.VERSION.SDK_INT >= 31) {
                // Without exact-alarm permission on API 31 and later, an inexact while-idle alarm
                // is set instead.
                final boolean canScheduleExactAlarms = alarmManager.canScheduleExactAlarms();
                if (!canScheduleExactAlarms) {
                    alarmManager.setAndAllowWhileIdle(0, calendar.getTimeInMillis(), broadcast);
                    return;
                }
                // Preference "w" in device-protected storage, defaulting to true, chooses
                // setAlarmClock over setExactAndAllowWhileIdle; that storage is readable before
                // the user unlocks the device. The same broadcast doubles as the alarm clock's
                // show intent.
                if (context.createDeviceProtectedStorageContext().getSharedPreferences("chc_dp_pref", 0).getBoolean("w", true)) {
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), broadcast), broadcast);
                    return;
                }
                alarmManager.setExactAndAllowWhileIdle(0, calendar.getTimeInMillis(), broadcast);
                return;
            }
            // Below API 31 there is no exact-alarm check, so only the "w" preference picks the
            // API.
            if (context.createDeviceProtectedStorageContext().getSharedPreferences("chc_dp_pref", 0).getBoolean("w", true)) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), broadcast), broadcast);
            } else {
                alarmManager.setExactAndAllowWhileIdle(0, calendar.getTimeInMillis(), broadcast);
            }
        } else {
            // With no eligible chime, the placeholder keeps any previously armed chime from
            // firing.
            setPlaceholderAlarm(context);
        }
    }
}
