package app.chime.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.helpers.ObjectUtils;
import res.StringIds;

/**
 * One row of the chimecategory table. Columns are read by position, in the order of
 * AlarmColumns.columns: _id, name, days, flag. Flag bit 1 means enabled.
 */
public final class ChimeCategory {
    public long id;
    public String name;
    /** Bit n enables weekday n, Monday first (bit 0). */
    public int days;
    public long flags;

    /** A category not yet stored: id -1, no days chosen, disabled. */
    public ChimeCategory() {
        id = -1L;
    }

    public ChimeCategory(Cursor cursor, Context context) {
        id = cursor.getLong(0);
        name = cursor.getString(1);
        days = cursor.getInt(2);
        flags = cursor.getLong(3);
    }

    public final void setEnabled(boolean enabled) {
        if (enabled) {
            flags |= 1L;
        } else {
            flags &= ~1L;
        }
    }

    /** The row values; an empty name is stored as the default category name. */
    public static ContentValues toContentValues(ChimeCategory category, Context context) {
        ContentValues values = new ContentValues();
        if (TextUtils.isEmpty(category.name)) {
            values.put("name", ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_Ciizs, context));
        } else {
            values.put("name", category.name);
        }
        values.put("days", category.days);
        values.put("flag", category.flags);
        return values;
    }
}
