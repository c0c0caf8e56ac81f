/*
 * Reads, inserts and deletes SystemIdInfo rows of a WorkManager database, with each call checking
 * that it runs off the main thread. The lookup binds the work spec id, maps the first row only and
 * then releases its cursor and query. Insert and delete each run in their own transaction, and
 * delete hands its pooled statement back when done.
 */
package data.store;

import android.database.Cursor;

import androidx.work.impl.WorkDatabase_Impl;

import cursors.CursorUtils;

import db.Database;
import db.SharedStatement;
import db.SqlQuery;

import sqlite.Statement;

import work.SystemIdDeleteStatement;
import work.SystemIdInfo;
import work.SystemIdInfoInserter;

/**
 * WorkManager's SystemIdInfo access, which the first commit held in LocalizedStringCache under the
 * same three fields (inserter, WorkDatabase_Impl, delete-statement pool). Library internals that nothing
 * calls: left out of the build.
 */
public final class SystemIdInfoStore {
    /**
     * The methods cast these fields on each call: resolver to SystemIdInfoInserter, cache to
     * WorkDatabase_Impl and cachedLocale to SystemIdDeleteStatement, so they must be set first.
     */
    public Object resolver;
    public Object cache;
    public Object cachedLocale;

    public SystemIdInfo querySystemIdInfo(String str) {
        SqlQuery sqlQuery = SqlQuery.acquire(1, "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?");
        // A null id binds SQL NULL, which the equality test matches against no row, so the result
        // is null.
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
            // With no matching row the result stays null; further rows are ignored.
            if (query.moveToFirst()) {
                String string = query.getString(columnIndexOrThrow);
                int i = query.getInt(columnIndexOrThrow2);
                systemIdInfo = new SystemIdInfo(string, i);
            }
            return systemIdInfo;
        } finally {
            query.close();
            sqlQuery.release();
        }
    }

    public void insertSystemIdInfo(SystemIdInfo systemIdInfo) {
        WorkDatabase_Impl workDatabase_Impl = (WorkDatabase_Impl) cache;
        workDatabase_Impl.assertNotMainThread();
        workDatabase_Impl.beginTransaction();
        try {
            ((SystemIdInfoInserter) resolver).insert(systemIdInfo);
            // Without this mark, endTransaction rolls the insert back, as it does when the insert
            // throws.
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
            // The statement returns to the pool after the transaction ends, whether execute
            // succeeded or threw.
            pool.release(acquire);
        }
    }
}
