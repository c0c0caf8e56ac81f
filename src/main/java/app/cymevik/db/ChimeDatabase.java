/*
 * SQLite helper for the chime store, kept in device-protected storage at schema version 12. It
 * creates a chimecategory table and a chime table whose rows point at a category through
 * _categoryid, and on first creation seeds two categories with default chimes. Category day masks
 * come from default shared preferences with per-category fallbacks; hour defaults come from fixed
 * 24-entry arrays. onUpgrade lifts older schemas by applying, in order, every version step whose
 * threshold lies above the old version and at or below the new one.
 */
package app.cymevik.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.alarm.AlarmFieldProvider;
import app.chime2.ChimeSchedule;
import app.helpers.ObjectUtils;
import app.time.WeekMask;

import res.StringArrayKeys;
import res.StringIds;

public final class ChimeDatabase extends SQLiteOpenHelper {
    /**
     * Index of the first seeded category; the second is FIRST_CATEGORY + 1, and getDefaultHours
     * and loadDaysMask key their defaults on these two values.
     */
    public static final int FIRST_CATEGORY = 0;
    public final Context context;

    public ChimeDatabase(Context n) {
        // Only the database file goes to device-protected storage; this.context keeps the caller's
        // context, which onCreate and onUpgrade use for default preferences and strings.
        super(n.createDeviceProtectedStorageContext(), "samplecohourlychime", null, 12);
        this.context = n;
    }

    /**
     * 31 and 96 share no bits and together make 127, the default for every later category. A
     * stored key_cymeVik_days<n> value overrides these defaults.
     */
    public static WeekMask loadDaysMask(int n, SharedPreferences sharedPreferences) {
        if (n == ChimeDatabase.FIRST_CATEGORY) {
            return new WeekMask(sharedPreferences.getInt("key_cymeVik_days" + n, 31));
        }
        if (n == ChimeDatabase.FIRST_CATEGORY + 1) {
            return new WeekMask(sharedPreferences.getInt("key_cymeVik_days" + n, 96));
        }
        return new WeekMask(sharedPreferences.getInt("key_cymeVik_days" + n, 127));
    }

    /**
     * Index i stands for hour i of a 24-hour day. Category 0 enables hours 8 to 16 (nine hours),
     * category 1 enables hours 10 to 20 (eleven hours), and any other value enables all 24.
     */
    public static boolean[] getDefaultHours(int n) {
        if (n == ChimeDatabase.FIRST_CATEGORY) {
            return new boolean[] { false, false, false, false, false, false, false, false, true, true, true, true, true, true, true, true, true, false, false, false, false, false, false, false };
        }
        if (n == ChimeDatabase.FIRST_CATEGORY + 1) {
            return new boolean[] { false, false, false, false, false, false, false, false, false, false, true, true, true, true, true, true, true, true, true, true, true, false, false, false };
        }
        return new boolean[] { true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true };
    }

    @Override
    public final void close() {
        // Holds this helper's monitor while closing, so the close cannot interleave with other
        // code synchronized on the same object.
        synchronized (this) {
            super.close();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Schema for a fresh install; it already holds every column that the onUpgrade steps add.
        sqLiteDatabase.execSQL("create table chimecategory (_id integer primary key autoincrement, name text not null, days integer not null, flag integer not null )");
        sqLiteDatabase.execSQL("create table chime (_id integer primary key autoincrement, _categoryid integer not null, title text not null, hours text not null, chime text not null, volume integer not null, flag integer not null, time integer not null, delay integer not null, volumetype integer not null, ttstext text not null, type integer not null, mode integer not null, minutes integer not null, seconds integer not null, additional_message text null, gps text null,gpsttstext text null, last_played integer null, repeat integer null DEFAULT 1, default_tts_text text null, every_x_minutes text null )");
        Context context = this.context;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_Ciizs, context);
        // Category name from the string array at index 0; when it is empty, the row falls back to
        // the single name string below.
        String s = ObjectUtils.getAppHelperStringArray(StringArrayKeys.vtjfxtCcsebDegahzyTwfgtn, context)[ChimeDatabase.FIRST_CATEGORY];
        final int days = loadDaysMask(ChimeDatabase.FIRST_CATEGORY, defaultSharedPreferences).days;
        final Long value = 0L;
        final ContentValues contentValues = new ContentValues();
        if (TextUtils.isEmpty(s)) {
            contentValues.put("name", ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_Ciizs, context));
        }
        else {
            contentValues.put("name", s);
        }
        contentValues.put("days", days);
        contentValues.put("flag", value);
        // insert returns the new row id, and that id becomes the _categoryid of the chimes seeded
        // under this category.
        final long insert = sqLiteDatabase.insert("chimecategory", null, contentValues);
        final ChimeSchedule chimeSchedule = new ChimeSchedule(context, 1, insert);
        // The chime takes s as-is, even when the category row used the fallback name.
        chimeSchedule.name = s;
        chimeSchedule.enabledHours = getDefaultHours(ChimeDatabase.FIRST_CATEGORY);
        sqLiteDatabase.insert("chime", null, AlarmFieldProvider.toContentValues(chimeSchedule, context));
        final ChimeSchedule chimeSchedule2 = new ChimeSchedule(context, 3, insert);
        chimeSchedule2.name = s;
        // This second chime in the first category is enabled only for hours 15 and 16.
        chimeSchedule2.enabledHours = new boolean[] { false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, true, true, false, false, false, false, false, false, false };
        sqLiteDatabase.insert("chime", null, AlarmFieldProvider.toContentValues(chimeSchedule2, context));
        ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_Ciizs, context);
        // The second category repeats the same steps with index 1, its own day-mask default and
        // one chime.
        s = ObjectUtils.getAppHelperStringArray(StringArrayKeys.vtjfxtCcsebDegahzyTwfgtn, context)[ChimeDatabase.FIRST_CATEGORY + 1];
        final int days2 = loadDaysMask(ChimeDatabase.FIRST_CATEGORY + 1, defaultSharedPreferences).days;
        final ContentValues contentValues2 = new ContentValues();
        if (TextUtils.isEmpty(s)) {
            contentValues2.put("name", ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_Ciizs, context));
        }
        else {
            contentValues2.put("name", s);
        }
        contentValues2.put("days", days2);
        contentValues2.put("flag", value);
        final long insert2 = sqLiteDatabase.insert("chimecategory", null, contentValues2);
        final ChimeSchedule chimeSchedule3 = new ChimeSchedule(context, 1, insert2);
        chimeSchedule3.name = s;
        chimeSchedule3.enabledHours = getDefaultHours(ChimeDatabase.FIRST_CATEGORY + 1);
        sqLiteDatabase.insert("chime", null, AlarmFieldProvider.toContentValues(chimeSchedule3, context));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, final int n, int n2) {
        // Steps are independent ifs rather than an else chain, so upgrading from 3 to 12 runs this
        // step and then every later step whose threshold applies.
        if (n < 4 && n2 >= 4) {
            // These tables already contain every later column. On a 3 to 12 upgrade, the n == 4
            // step is skipped, and the ALTER statements from 6 onward fail as duplicate columns
            // inside their try blocks, which print the error and move on.
            sqLiteDatabase.execSQL("create table chimecategory (_id integer primary key autoincrement, name text not null, days integer not null, flag integer not null )");
            sqLiteDatabase.execSQL("create table chime (_id integer primary key autoincrement, _categoryid integer not null, title text not null, hours text not null, chime text not null, volume integer not null, flag integer not null, time integer not null, delay integer not null, volumetype integer not null, ttstext text not null, type integer not null, mode integer not null, minutes integer not null, seconds integer not null, additional_message text null, gps text null,gpsttstext text null, last_played integer null, repeat integer null DEFAULT 1, default_tts_text text null, every_x_minutes text null )");
            final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            // The value is written only when the key is absent, so an existing setting survives
            // the upgrade.
            if (!defaultSharedPreferences.contains("f")) {
                defaultSharedPreferences.edit().putInt("f", 40000).commit();
            }
        }
        // Only an upgrade that starts at exactly 4 adds these columns, and this step has no try
        // block, so a failure here propagates out of onUpgrade.
        if (n == 4 && n2 >= 5) {
            sqLiteDatabase.execSQL("ALTER TABLE chime ADD COLUMN minutes integer null DEFAULT 0");
            sqLiteDatabase.execSQL("ALTER TABLE chime ADD COLUMN seconds integer null DEFAULT 0");
        }
        if (n < 6 && n2 >= 6) {
            try {
                sqLiteDatabase.execSQL("ALTER TABLE chime ADD COLUMN additional_message text null");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (n < 7 && n2 >= 7) {
            try {
                sqLiteDatabase.execSQL("ALTER TABLE chime ADD COLUMN gps text null");
                sqLiteDatabase.execSQL("ALTER TABLE chime ADD COLUMN gpsttstext text null");
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        if (n < 8 && n2 >= 8) {
            try {
                sqLiteDatabase.execSQL("ALTER TABLE chime ADD COLUMN last_played text null");
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
            }
        }
        if (n < 9 && n2 >= 9) {
            try {
                sqLiteDatabase.execSQL("ALTER TABLE chime ADD COLUMN repeat integer null DEFAULT 1");
            }
            catch (Exception ex4) {
                ex4.printStackTrace();
            }
        }
        // Fires only for an exact 9 to 10 upgrade, which the n < 9 step above never covers; if the
        // column already exists, the catch absorbs the error.
        if (n == 9 && n2 == 10) {
            try {
                sqLiteDatabase.execSQL("ALTER TABLE chime ADD COLUMN repeat integer null DEFAULT 1");
            }
            catch (Exception ex5) {
                ex5.printStackTrace();
            }
        }
        if (n < 11 && n2 >= 11) {
            try {
                sqLiteDatabase.execSQL("ALTER TABLE chime ADD COLUMN default_tts_text text null");
            }
            catch (Exception ex6) {
                ex6.printStackTrace();
            }
        }
        if (n < 12 && n2 >= 12) {
            try {
                sqLiteDatabase.execSQL("ALTER TABLE chime ADD COLUMN every_x_minutes text null");
            }
            catch (Exception ex7) {
                ex7.printStackTrace();
            }
        }
    }
}
