/*
 * Counts the rows in the chime and chimecategory tables and logs the two counts as an "app_open"
 * analytics event. It runs as a Runnable on the application instance's context and opens a
 * separate ChimeDatabase helper for each query, closing each cursor and helper before moving on.
 */
package app.chime.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import app.events.EventLogger;
import app.cymevik.db.ChimeDatabase;
import app.helpers.ObjectUtils;
import res.StringIds;

import com.drabedex.cymevik.application.ChimeApplication;

public final class AppOpenStatsTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        Context context = ChimeApplication.instance;
        Context applicationContext = context.getApplicationContext();
        ChimeDatabase chimeDatabase = new ChimeDatabase(applicationContext);
        SQLiteDatabase readableDatabase = chimeDatabase.getReadableDatabase();
        Bundle bundle = new Bundle(2);
        Cursor chimeCursor = readableDatabase.rawQuery("SELECT _id FROM chime", null);
        int categoryCount = 0;
        int count;
        // A null cursor is treated as an empty table, so the count stays 0 instead of failing; the
        // category query below follows the same rule through categoryCount's initial 0.
        if (chimeCursor == null) {
            count = 0;
        } else {
            count = chimeCursor.getCount();
            chimeCursor.close();
        }
        chimeDatabase.close();
        ChimeDatabase chimeDatabase2 = new ChimeDatabase(context);
        SQLiteDatabase readableDatabase2 = chimeDatabase2.getReadableDatabase();
        Cursor rawQuery = readableDatabase2.rawQuery("SELECT _id FROM chimecategory", null);
        if (rawQuery != null) {
            categoryCount = rawQuery.getCount();
            rawQuery.close();
        }
        chimeDatabase2.close();
        // The two bundle keys come from string resources, so the event parameter names follow
        // those resources rather than literals in this code.
        bundle.putInt(ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_ebhrjc_qmxaqnCjefq, context), count);
        bundle.putInt(ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_ebhrjc_qmxaqGgjehpCovng, context), categoryCount);
        EventLogger.logEvent(context, "app_open", bundle);
    }
}
