/*
 * Writes hourly chime rows and chime categories from the local database as XML elements onto a
 * serializer the caller supplies, and fixes the backup folder path under the shared Documents
 * directory. Each writer opens its own ChimeDatabase, walks one cursor, emits one element per row
 * whose children come from XmlWriterHelper, and closes the cursor and database on every exit path.
 * Neither writer starts or ends the document, so the caller owns it, its output and any enclosing
 * tag, and chooses the order of the two calls.
 */
package backup;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import androidx.datastore.preferences.protobuf.StoredModeValue;

import app.helpers.ObjectUtils;

import chime.ChimeDurationParser;

import res.StringIds;

import java.io.File;

import k8.XmlWriterHelper;

import org.xmlpull.v1.XmlSerializer;

import app.chime2.ChimeSchedule;
import app.chime2.HourlyTtsTexts;

import app.cymevik.db.ChimeDatabase;

import app.db.AlarmColumns;

public final class ChimeBackup {
    /**
     * With DIRECTORY_DOCUMENTS and a "/" separator, backupFolderPath reads
     * "Documents/ExampleVendor/CymeVik/".
     */
    public static final String backupFolderName = "ExampleVendor" + File.separator + "CymeVik/";
    public static final String backupFolderPath = Environment.DIRECTORY_DOCUMENTS + File.separator + backupFolderName;

    /**
     * Emits one chime element per chime row; a null or empty result writes nothing, and each child
     * value comes from a ChimeSchedule built on the current row rather than from columns read
     * here.
     */
    public static void writeChimes(XmlSerializer xmlSerializer, Context context) {
        Context applicationContext = context.getApplicationContext();
        ChimeDatabase chimeDatabase = new ChimeDatabase(applicationContext);
        // The inner join drops any chime whose _categoryid has no matching category row, and
        // ordering by time fixes the order of the elements in the output.
        Cursor cursor = chimeDatabase.getReadableDatabase().rawQuery("SELECT chime.*, chimecategory.days, chimecategory.name FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id ORDER BY time", null);
        if (cursor == null) {
            chimeDatabase.close();
            return;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            chimeDatabase.close();
            return;
        }
        do {
            try {
                // ChimeSchedule reads the row the cursor points at, so it must be built before
                // moveToNext advances the cursor.
                ChimeSchedule chimeFromCursor = new ChimeSchedule(cursor, context);
                xmlSerializer.startTag(null, "chime");
                XmlWriterHelper.writeElement("_categoryid", Long.toString(chimeFromCursor.chimeId), xmlSerializer);
                XmlWriterHelper.writeElement("title", chimeFromCursor.name, xmlSerializer);
                XmlWriterHelper.writeElement("hours", ChimeDurationParser.formatHours(chimeFromCursor.enabledHours), xmlSerializer);
                XmlWriterHelper.writeElement("minutes", Integer.toString(chimeFromCursor.customMinute), xmlSerializer);
                XmlWriterHelper.writeElement("seconds", Integer.toString(chimeFromCursor.seconds), xmlSerializer);
                XmlWriterHelper.writeElement("chime", chimeFromCursor.channelId, xmlSerializer);
                XmlWriterHelper.writeElement("volume", Integer.toString(chimeFromCursor.volume), xmlSerializer);
                XmlWriterHelper.writeElement("flag", Long.toString(chimeFromCursor.flags.bits), xmlSerializer);
                XmlWriterHelper.writeElement("delay", Long.toString(chimeFromCursor.snoozeUntil), xmlSerializer);
                XmlWriterHelper.writeElement("volumetype", Long.toString(chimeFromCursor.delayCount), xmlSerializer);
                XmlWriterHelper.writeElement("ttstext", HourlyTtsTexts.joinHourTexts(chimeFromCursor.labels.texts), xmlSerializer);
                XmlWriterHelper.writeElement("type", Integer.toString(StoredModeValue.fromModeNumber(chimeFromCursor.repeatMode)), xmlSerializer);
                XmlWriterHelper.writeElement("mode", Integer.toString(StoredModeValue.fromModeNumber(chimeFromCursor.sunMode)), xmlSerializer);
                XmlWriterHelper.writeElement("additional_message", chimeFromCursor.getRingtone(), xmlSerializer);
                XmlWriterHelper.writeElement("gps", chimeFromCursor.sunSettings.serialize(), xmlSerializer);
                XmlWriterHelper.writeElement("gpsttstext", chimeFromCursor.sunSettings.getDisplayText(context), xmlSerializer);
                XmlWriterHelper.writeElement("repeat", Integer.toString(chimeFromCursor.getHourCount()), xmlSerializer);
                xmlSerializer.endTag(null, "chime");
            } catch (Exception e) {
                cursor.close();
                chimeDatabase.close();
                throw new RuntimeException(e);
            }
        } while (cursor.moveToNext());
        cursor.close();
        chimeDatabase.close();
    }

    /**
     * Emits one chimegroup element per category, sorted by name, with the same handling of empty
     * results and failures as writeChimes.
     */
    public static void writeChimeGroups(XmlSerializer xmlSerializer, Context context) {
        ChimeDatabase chimeDatabase = new ChimeDatabase(context);
        Cursor cursorQuery = chimeDatabase.getReadableDatabase().query("chimecategory", AlarmColumns.columns, null, null, null, null, "name");
        if (cursorQuery == null) {
            chimeDatabase.close();
            return;
        }
        if (!cursorQuery.moveToFirst()) {
            cursorQuery.close();
            chimeDatabase.close();
            return;
        }
        do {
            try {
                // Columns are read by position, so these four reads rely on AlarmColumns.columns
                // listing id, name, days and flag in that order.
                long id = cursorQuery.getLong(0);
                String string = cursorQuery.getString(1);
                // A null or empty category name is replaced by a string resource, so the name
                // element carries that text instead of the stored value.
                if (TextUtils.isEmpty(string)) {
                    string = ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_Ciizs, context);
                }
                int days = cursorQuery.getInt(2);
                long flag = cursorQuery.getLong(3);
                xmlSerializer.startTag(null, "chimegroup");
                XmlWriterHelper.writeElement("_id", Long.toString(id), xmlSerializer);
                XmlWriterHelper.writeElement("days", Integer.toString(days), xmlSerializer);
                XmlWriterHelper.writeElement("flag", Long.toString(flag), xmlSerializer);
                XmlWriterHelper.writeElement("name", string, xmlSerializer);
                xmlSerializer.endTag(null, "chimegroup");
            } catch (Exception e) {
                cursorQuery.close();
                chimeDatabase.close();
                throw new RuntimeException(e);
            }
        } while (cursorQuery.moveToNext());
        cursorQuery.close();
        chimeDatabase.close();
    }
}
