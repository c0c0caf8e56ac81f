package data.store;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.work.impl.WorkDatabase_Impl;

import cursors.CursorUtils;

import db.Database;
import db.SharedStatement;
import db.SqlQuery;

import java.util.Locale;

import sqlite.Statement;

import translations.Translator;

import work.SystemIdDeleteStatement;
import work.SystemIdInfo;
import work.SystemIdInfoInserter;

/**
 * The three fields change type by role. For translation they are Translator, SparseArray and
 * Locale. For SystemIdInfo they are inserter, WorkDatabase_Impl and delete-statement pool. An
 * instance serves one role only.
 */
public final class LocalizedStringCache {
    public Object resolver;
    public Object cache;
    public Object cachedLocale;

    public String getLocalizedString(int stringRes, Context context) {
        Resources resources = context.getResources();

        // The cache is dropped whenever the default locale changes, so strings from the previous
        // language are never returned.
        if ((SparseArray<String>) cache == null) {
            cache = new SparseArray<String>();
            cachedLocale = Locale.getDefault();
        } else {
            if (!((Locale) cachedLocale).equals(Locale.getDefault())) {
                cache = new SparseArray<String>();
                cachedLocale = Locale.getDefault();
            }
        }

        synchronized ((SparseArray<String>) cache) {
            if (((SparseArray<String>) cache).indexOfKey(stringRes) > 0) {
                return ((SparseArray<String>) cache).get(stringRes);
            }
            String englishString = resources.getString(stringRes);
            String localizedStringString = englishString;

            try {
                // The translator gets the resource text. Literal \n, \t and \' sequences in its
                // result become a newline, a tab and an apostrophe.
                localizedStringString = ((Translator) resolver).translate(englishString);

                if (!TextUtils.isEmpty(localizedStringString)) {
                    localizedStringString = localizedStringString.replace("\\n", "\n");
                    localizedStringString = localizedStringString.replace("\\t", "\t");
                    localizedStringString = localizedStringString.replace("\\'", "'");

                    ((SparseArray<String>) cache).put(stringRes, localizedStringString);
                } else {
                    // A null or empty translation falls back to the resource text. That fallback
                    // is cached, so the translator is not asked again for this id.
                    localizedStringString = englishString;
                    ((SparseArray<String>) cache).put(stringRes, englishString);
                }
            } catch (Exception ignored) {
                ((SparseArray<String>) cache).put(stringRes, englishString);
                // A translator failure also caches the resource text and returns it.
                return englishString;
            }
            return localizedStringString;
        }
    }

    /**
     * Returns null when no row matches. A null id binds SQL NULL, and "=" never matches NULL, so
     * the result is then null.
     */
    public SystemIdInfo querySystemIdInfo(String str) {
        SqlQuery sqlQuery = SqlQuery.acquire(1, "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?");
        if (str == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, str);
        }
        Database database = (WorkDatabase_Impl) cache;
        database.assertNotMainThread();
        Cursor query = database.query(sqlQuery);
        try {
            int columnIndexOrThrow = CursorUtils.getColumnIndex(query, "work_spec_id");
            int columnIndexOrThrow2 = CursorUtils.getColumnIndex(query, "system_id");
            SystemIdInfo systemIdInfo = null;
            if (query.moveToFirst()) {
                String string = query.getString(columnIndexOrThrow);
                int i = query.getInt(columnIndexOrThrow2);
                systemIdInfo = new SystemIdInfo(string, i);
            }
            return systemIdInfo;
        } finally {
            // The cursor is closed and the query released even if reading a row throws.
            query.close();
            sqlQuery.release();
        }
    }

    /**
     * If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the insert
     * back.
     */
    public void insertSystemIdInfo(SystemIdInfo systemIdInfo) {
        WorkDatabase_Impl workDatabase_Impl = (WorkDatabase_Impl) cache;
        workDatabase_Impl.assertNotMainThread();
        workDatabase_Impl.beginTransaction();
        try {
            ((SystemIdInfoInserter) resolver).insert(systemIdInfo);
            workDatabase_Impl.setTransactionSuccessful();
        } finally {
            workDatabase_Impl.endTransaction();
        }
    }

    public void deleteSystemIdInfo(String workSpecId) {
        WorkDatabase_Impl workDatabase_Impl = (WorkDatabase_Impl) cache;
        workDatabase_Impl.assertNotMainThread();
        SharedStatement pool = (SystemIdDeleteStatement) cachedLocale;
        Statement acquire = pool.acquire();
        if (workSpecId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, workSpecId);
        }
        workDatabase_Impl.beginTransaction();
        try {
            acquire.execute();
            workDatabase_Impl.setTransactionSuccessful();
        } finally {
            workDatabase_Impl.endTransaction();
            // The pooled statement goes back to the pool only after the transaction has ended,
            // whether or not execute succeeded.
            pool.release(acquire);
        }
    }
}
