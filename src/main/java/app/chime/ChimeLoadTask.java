/*
 * Imports chime groups and chimes from an XML stream into the chime database on a background
 * thread, then updates the screen on the UI thread. The background step first inserts each group
 * as a new "chimecategory" row and records, in the shared static XmlValues.idMap, which new row id
 * each file group id received. Each chime is then linked to its new group through that map, and
 * any chime whose group was not imported is dropped. Per-chime errors collect in the static
 * XmlValues.buffer and become the result message. contextRef must be set before execute, because
 * onPreExecute uses the activity without checking it; onPostExecute reschedules alarms and shows
 * the message.
 */
package app.chime;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import app.alarm.AlarmFieldProvider;
import app.chime.alarm.ChimeAlarmScheduler;
import app.chime2.ChimeSchedule;
import app.chime2.HourlyTtsTexts;
import app.chime2.SunEventSettings;
import app.db.AlarmColumns;
import app.helpers.ObjectUtils;
import app.cymevik.db.ChimeDatabase;
import app.settings.PermissionsFragment;

import backup.XmlValues;

import com.android.billingclient.api.ImportedChimeSpeechRunnable;

import res.StringIds;
import res.ViewIds;

import utils.DeviceUtils;
import chime.ChimeDurationParser;
import app.parse.ChimeTextParser;
import app.parse.XmlParseException;
import app.xml.XmlUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * AsyncTask that imports chime groups and chimes from an XML stream
 */
public final class ChimeLoadTask extends AsyncTask<InputStream, Void, Void> {
    
    /**
     * Weak link to the activity that started the import. If the activity has been collected,
     * doInBackground stops early and onPostExecute skips all UI work.
     */
    public WeakReference<FragmentActivity> contextRef;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it stays null if the task never
     * reaches onPreExecute.
     */
    public ProgressDialog progressDialog;
    /**
     * Written at every exit of doInBackground and read in onPostExecute. Its name is the message
     * shown as the preference summary.
     */
    public ChimeGroup result;

    @Override
    public final Void doInBackground(InputStream... params) {
        try {
            // A short pause before parsing starts; an interruption is only printed and the import
            // carries on.
            Thread.sleep(250L);
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }

        // Get the stream from parameter
        InputStream stream = params[0];
        final Context contextMaybe = this.contextRef.get();
        if (contextMaybe == null) {
            // Without an activity the result carries an empty message and nothing is written to
            // the database.
            result = new ChimeGroup("");
            return null;
        }
        Document document = null;
        
        try {
            // Only a SAXException is turned into an error result here; the localized message
            // becomes the result name and no group or chime is imported.
            document = XmlUtils.parseDocument(stream);
        } catch (final SAXException parseError) {
            final String errorMsg = ObjectUtils.getAppHelperString(StringIds.qmxaq_tmbClileNbhPpfezFdvw, contextMaybe);
            result = new ChimeGroup(errorMsg);
            return null;
        }

        // Parse groups section
        Element groupsElement = document.getDocumentElement();
        Element[] groups = XmlUtils.getChildElements(groupsElement, "groups");
        // Only the first "groups" element is read, and its "chimegroup" children are the groups to
        // import.
        final Element[] groupArray = (groups == null || groups.length == 0) ? null : XmlUtils.getChildElements(groups[0], "chimegroup");
        if (groupArray == null || groupArray.length == 0) {
            // An empty map still has to be installed, because the chime loop checks every chime
            // against it; with no groups each chime fails that check and is skipped.
            XmlValues.idMap = new HashMap<Long, Long>();
        } else {
            final int count = groupArray.length;
            XmlValues.idMap = new HashMap<Long, Long>(count);
            
            final ChimeDatabase chimeDatabase = new ChimeDatabase(contextMaybe);
            final SQLiteDatabase database = chimeDatabase.getWritableDatabase();
            // Put existing chime categories into a map with category name as key
            final Cursor categoryCursor = database.query("chimecategory", AlarmColumns.columns, null, null, null, null, "name");
            final int existingCount = categoryCursor.getCount();
            final HashMap<String, Long> existingCategories = new HashMap<String, Long>(existingCount);
            if (categoryCursor.moveToFirst()) {
                do {
                    existingCategories.put(categoryCursor.getString(1), categoryCursor.getLong(0));
                } while (categoryCursor.moveToNext());
            }
            categoryCursor.close();
            
            for (int i = 0; i < groupArray.length; ++i) {
                try {
                    final Element nameElement = XmlUtils.getChildElement(groupArray[i], "name");
                    String name = XmlValues.readStringValue(nameElement, "name", contextMaybe);
                    if (TextUtils.isEmpty(name)) {
                        // A group with an empty or missing name gets a localized default name, so
                        // every inserted category has a name.
                        name = ObjectUtils.getAppHelperString(StringIds.hnizq_hzdlfbgt_HczgzkCwdww, contextMaybe);
                    }
                    final String nameCheck = ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_Ciizs, contextMaybe);
                    
                    final Element daysElement = XmlUtils.getChildElement(groupArray[i], "days");
                    final int days = XmlValues.readIntInRange(daysElement, "days", 0, 2147483647, contextMaybe);
                    final Element flagElement = XmlUtils.getChildElement(groupArray[i], "flag");
                    final long flags = XmlValues.readLongValue(flagElement, "flag", contextMaybe);
                    final ContentValues categoryValues = new ContentValues();
                    // A second check in case the default name string itself is empty; the other
                    // localized string is then used.
                    if (TextUtils.isEmpty(name)) {
                        categoryValues.put("name", nameCheck);
                    } else {
                        categoryValues.put("name", name);
                    }
                    categoryValues.put("days", days);
                    categoryValues.put("flag", flags);
                    // SQLiteDatabase.insert returns -1 on failure. In that case no id mapping is
                    // recorded, so every chime of that group is skipped later.
                    final long categoryId = database.insert("chimecategory", null, categoryValues);
                    if (categoryId != -1L) {
                        // Map the group id from the file to the newly inserted row id
                        final Element originalIdElement = XmlUtils.getChildElement(groupArray[i], "_id");
                        final long originalId = XmlValues.readLongValue(originalIdElement, "_id", contextMaybe);
                        // Example: a file group with _id 7 inserted as row 42 gives idMap {7 →
                        // 42}. If two groups share an _id, the later group's row replaces the
                        // earlier one in the map.
                        XmlValues.idMap.put(originalId, categoryId);
                    }
                } catch (final Exception categoryError) {
                    // A failure in one group skips only that group, and nothing is added to the
                    // error buffer for it.
                    continue;
                }
            }
            
            chimeDatabase.close();
        }

        // Parse chimes section
        final ChimeGroup loaded;
        // Only the first "chimes" element is read. When it is absent, the message is a newline
        // followed by a localized error, and the key and text arrays are left unset.
        final Element[] eventContainer = XmlUtils.getChildElements(document.getDocumentElement(), "chimes");
        if (eventContainer == null) {
            final String errorMsg = "\n" + ObjectUtils.getAppHelperString(StringIds.btCvuhtnDwcwnfd, contextMaybe);
            loaded = new ChimeGroup(errorMsg);
        } else {
            final Element[] chimes = XmlUtils.getChildElements(eventContainer[0], "chime");
            if (chimes == null || chimes.length == 0) {
                final String errorMsg = "\n" + ObjectUtils.getAppHelperString(StringIds.btCvuhtnDwcwnfd, contextMaybe);
                loaded = new ChimeGroup(errorMsg);
            } else {
                final Context appContext = contextMaybe.getApplicationContext();
                final ChimeDatabase appDatabase = new ChimeDatabase(appContext);
                final SQLiteDatabase appDb = appDatabase.getWritableDatabase();
                final ChimeDatabase contextDatabase = new ChimeDatabase(contextMaybe);
                contextDatabase.getWritableDatabase();
                // Reset for every run, because the buffer is static and gathers one line per
                // failed chime for the final message.
                XmlValues.buffer = new StringBuilder();
                
                // These two lists grow together, one speech key alongside one text, for chimes in
                // sun mode 2 or 3.
                final List<String> flatFileKeys = new ArrayList<String>();
                final List<String> chimeTexts = new ArrayList<String>();
                
                for (int i = 0; i < chimes.length; ++i) {
                    try {
                        final Element categoryIdElement = XmlUtils.getChildElement(chimes[i], "_categoryid");
                        final long categoryId = XmlValues.readLongValue(categoryIdElement, "flag", contextMaybe);
                        final Element typeElement = XmlUtils.getChildElement(chimes[i], "type");
                        int type = XmlValues.readIntInRange(typeElement, "type", 0, Integer.MAX_VALUE, contextMaybe);
                        
                        // A chime whose group was not imported (missing group, failed insert or
                        // failed parse) is skipped without an error line.
                        if (!XmlValues.idMap.containsKey(categoryId)) {
                            continue;
                        }
                        
                        final Element minutesElement = XmlUtils.getChildElement(chimes[i], "minutes");
                        final int minute = XmlValues.readIntInRange(minutesElement, "minutes", 0, 59, contextMaybe);
                        
                        // Without extended mode, quarter-hour minutes select the type; other minutes skip the chime
                        if (!DeviceUtils.isExtendedMode(contextMaybe)) {
                            // Example: a stored mode 5 at minute 30 becomes type 2, and at minute
                            // 0 it becomes type 0. Other modes keep their type whatever the
                            // minute.
                            if (androidx.appcompat.widget.ModeNumber.fromStoredValue(type) == 5) {
                                if (minute == 0) {
                                    type = 0;
                                } else if (minute == 15) {
                                    type = 1;
                                } else if (minute == 30) {
                                    type = 2;
                                } else {
                                    // Any other minute, such as 20, drops the chime silently, with
                                    // no line in the error buffer.
                                    if (minute != 45) {
                                        continue;
                                    }
                                    type = 3;
                                }
                            }
                        }
                        
                        // Cannot be null, because the containsKey check above already passed for
                        // this id.
                        final long groupId = XmlValues.idMap.get(categoryId).longValue();
                        // The schedule is built with the possibly rewritten type and the new
                        // database row id of its group, not the id from the file.
                        final ChimeSchedule chimeEvent = new ChimeSchedule(contextMaybe, androidx.appcompat.widget.ModeNumber.fromStoredValue(type), groupId);
                        final SunEventSettings sunSettings = chimeEvent.sunSettings;
                        final HourlyTtsTexts hourlyTtsTexts = chimeEvent.labels;
                        final Element titleElement = XmlUtils.getChildElement(chimes[i], "title");
                        chimeEvent.name = XmlValues.readStringValue(titleElement, "title", contextMaybe);
                        
                        // Parse enabled hours
                        final Element hoursElement = XmlUtils.getChildElement(chimes[i], "hours");
                        final String hoursStr = XmlValues.readStringValue(hoursElement, "hours", contextMaybe);
                        // Empty hours give twelve disabled hours. A string containing '#' goes to
                        // ChimeDurationParser, and any other string goes to
                        // ChimeDurationParser.parseHourFlags.
                        if (TextUtils.isEmpty(hoursStr) || hoursStr.contains("#")) {
                            if (TextUtils.isEmpty(hoursStr)) {
                                chimeEvent.enabledHours = new boolean[] {false, false, false, false, false, false, 
                                    false, false, false, false, false, false};
                            } else {
                                chimeEvent.enabledHours = ChimeDurationParser.parseHours(hoursStr);
                            }
                        } else {
                            chimeEvent.enabledHours = ChimeDurationParser.parseHourFlags(hoursStr);
                        }
                        
                        if (DeviceUtils.isExtendedMode(contextMaybe)) {
                            // Parse seconds for chimes by minute
                            int minute2 = minute;
                            // In extended mode the minute from the file is kept as a custom
                            // minute, and the seconds are read below.
                            chimeEvent.setCustomMinute(minute2);
                            final Element secondsElement = XmlUtils.getChildElement(chimes[i], "seconds");
                            // Seconds are read in the range 0..59.
                            int seconds = XmlValues.readIntInRange(secondsElement, "seconds", 0, 59, contextMaybe);
                            if (seconds > 59) {
                                chimeEvent.seconds = 59;
                            } else if (seconds < 0) {
                                chimeEvent.seconds = 0;
                            } else {
                                chimeEvent.seconds = seconds;
                            }
                        }
                        
                        // Parse chime sound
                        final Element chimeElement = XmlUtils.getChildElement(chimes[i], "chime");
                        chimeEvent.channelId = XmlValues.readStringValue(chimeElement, "chime", contextMaybe);
                        if (TextUtils.isEmpty(chimeEvent.channelId)) {
                            // A chime with no sound keeps working by using the default
                            // notification channel id.
                            chimeEvent.channelId = "CODE_default_notification";
                        }
                        
                        // Parse volume
                        final Element volumeElement = XmlUtils.getChildElement(chimes[i], "volume");
                        chimeEvent.volume = XmlValues.readIntInRange(volumeElement, "volume", 0, 2147483647, contextMaybe);
                        
                        // Parse flags
                        final Element flagElement = XmlUtils.getChildElement(chimes[i], "flag");
                        chimeEvent.flags.bits = XmlValues.readLongValue(flagElement, "flag", contextMaybe);
                        
                        // Parse delay
                        final Element delayElement = XmlUtils.getChildElement(chimes[i], "delay");
                        chimeEvent.snoozeUntil = XmlValues.readLongValue(delayElement, "delay", contextMaybe);
                        
                        // Parse volume type
                        final Element volumeTypeElement = XmlUtils.getChildElement(chimes[i], "volumetype");
                        chimeEvent.delayCount = XmlValues.readIntInRange(volumeTypeElement, "volumetype", 0, 2147483647, contextMaybe);
                        
                        // Parse TTS texts, one per hour separated by '#'
                        final Element ttsElement = XmlUtils.getChildElement(chimes[i], "ttstext");
                        final String ttsRaw = ChimeTextParser.readText(ttsElement, contextMaybe);
                        
                        String[] ttsArray;
                        if (TextUtils.isEmpty(ttsRaw)) {
                            // An empty text field gets texts generated from the chime's own
                            // settings.
                            ttsArray = HourlyTtsTexts.buildHourTexts(chimeEvent, contextMaybe);
                        } else {
                            ttsArray = ttsRaw.split("#");
                            // Exactly 24 parts are needed, one per hour. String.split drops
                            // trailing empty strings, so "a#b" gives 2 parts, and a string that
                            // ends in empty hours such as "a#...#" also gives fewer than 24; both
                            // fall back to generated texts.
                            if (ttsArray == null || ttsArray.length != 24) {
                                ttsArray = HourlyTtsTexts.buildHourTexts(chimeEvent, contextMaybe);
                            }
                        }
                        
                        hourlyTtsTexts.texts = ttsArray;
                        
                        // Parse mode
                        if (DeviceUtils.isExtendedMode(contextMaybe)) {
                            // Only extended mode reads the sun mode from the file. Otherwise mode
                            // 1 is forced, so the speech lists below stay empty.
                            chimeEvent.sunMode = androidx.appcompat.widget.ModeNumber.fromStoredValue(XmlValues.readIntInRange(XmlUtils.getChildElement(chimes[i], "mode"), "mode", 0, Integer.MAX_VALUE, contextMaybe));
                        } else {
                            chimeEvent.sunMode = 1;
                        }
                        
                        if (XmlUtils.getChildElement(chimes[i], "additional_message") != null) {
                            final Element msgElement = XmlUtils.getChildElement(chimes[i], "additional_message");
                            // The field is only overwritten when the element exists, so a missing
                            // element keeps the value set by the ChimeSchedule constructor.
                            chimeEvent.ringtone = XmlValues.readStringValue(msgElement, "additional_message", contextMaybe);
                        }
                        
                        // Parse location settings
                        final Element gpsElement = XmlUtils.getChildElement(chimes[i], "gps");
                        String gps = null;
                        // gps and gpsTtsText stay null when their elements are missing, and null
                        // is what parseLocation and customText then receive.
                        if (gpsElement != null) {
                            gps = XmlValues.readStringValue(XmlUtils.getChildElement(chimes[i], "gps"), "gps", contextMaybe);
                        }
                        
                        final Element gpsTtsElement = XmlUtils.getChildElement(chimes[i], "gpsttstext");
                        String gpsTtsText = null;
                        if (gpsTtsElement != null) {
                            gpsTtsText = XmlValues.readStringValue(XmlUtils.getChildElement(chimes[i], "gpsttstext"), "gpsttstext", contextMaybe);
                        }
                        
                        // Location, custom text and repeat count are applied only in extended
                        // mode. Otherwise they are read but not used.
                        if (DeviceUtils.isExtendedMode(contextMaybe)) {
                            sunSettings.parseLocation(gps);
                            sunSettings.customText = gpsTtsText;
                            
                            if (XmlUtils.getChildElement(chimes[i], "repeat") != null) {
                                final Element repeatElement = XmlUtils.getChildElement(chimes[i], "repeat");
                                // Repeat accepts 1..24, the range that export writes
                                // (getHourCount), and the field is left unchanged when the element
                                // is missing.
                                chimeEvent.hours = XmlValues.readIntInRange(repeatElement, "repeat", 1, 24, contextMaybe);
                            }
                        }
                        
                        // Add event to the database
                        final ContentValues eventValues = AlarmFieldProvider.toContentValues(chimeEvent, appContext);
                        // The row id returned here is used to build the speech keys for this
                        // chime.
                        final long eventId = appDb.insert("chime", null, eventValues);
                        
                        final int sunMode = chimeEvent.sunMode;
                        if (sunMode == 2 || sunMode == 3) {
                            // Keys and texts are appended in matching order, so index n of each
                            // list belongs to the same hour of the same chime.
                            flatFileKeys.addAll(Arrays.asList(hourlyTtsTexts.getKeys(eventId)));
                            chimeTexts.addAll(Arrays.asList(hourlyTtsTexts.getTextsToSpeak(contextMaybe)));
                        }
                    } catch (final XmlParseException parseErr) {
                        // Each failed chime adds its message on a new line and the loop goes on to
                        // the next chime. Earlier chimes stay inserted, because no transaction
                        // wraps the loop.
                        XmlValues.buffer.append("\n" + parseErr.getMessage());
                    } catch (final Exception generalErr) {
                        XmlValues.buffer.append("\n" + generalErr.getMessage());
                    }
                }
                
                appDatabase.close();
                contextDatabase.close();
                
                final String[] keysArray = new String[flatFileKeys.size()];
                flatFileKeys.toArray(keysArray);
                final String[] textsArray = new String[chimeTexts.size()];
                chimeTexts.toArray(textsArray);
                // Example: two failed chimes with messages A and B give "\n\nA\nB". With no
                // failures the message is just "\n".
                final String message = "\n" + XmlValues.buffer.toString();
                loaded = new ChimeGroup(message, keysArray, textsArray);
            }
        }
        // The final message is a localized heading followed by the loaded message. For example, a
        // missing chimes section gives heading + "\n" + the error string.
        final String fullMessage = ObjectUtils.getAppHelperString(StringIds.qc_pmxzpzRbgtprr_iphmWpnRwphoseq, contextMaybe) + loaded.name;
        final String[] chimesArr = loaded.chimes;
        final String[] groupsArr = loaded.groups;
        // Rebuilt so that the heading is included, while the two arrays from the loaded group are
        // carried over unchanged.
        result = new ChimeGroup(fullMessage, chimesArr, groupsArr);
        return null;
    }
    
    /**
     * Called before doInBackground is invoked
     * Shows a progress dialog while chimes are loaded
     */
    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        final WeakReference<FragmentActivity> mContext = contextRef;
        // Runs on the UI thread before doInBackground. mContext.get() is not null-checked here, so
        // the activity must still be alive when execute is called.
        this.progressDialog = ProgressDialog.show(mContext.get(), 
                ObjectUtils.getAppHelperString(StringIds.hnizq_Rzcllfe, mContext.get()), 
                ObjectUtils.getAppHelperString(StringIds.rnpzabRzcllfiog, mContext.get()));
    }

    /**
     * Called after completion of doInBackground
     * Dismisses the progress dialog and shows the load result
     */
    @Override
    public final void onPostExecute(final Void unused) {
        final WeakReference<FragmentActivity> mContext = contextRef;
        super.onPostExecute(unused);

        // Errors while dismissing are swallowed, for example when the dialog's window is already
        // gone, so that the alarm and UI steps below still run.
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        } catch (final Exception e) {
            // Ignore errors dismissing the progress dialog
        }

        if (mContext != null && mContext.get() != null) {
            // All chimes are recalculated before the next alarm is scheduled, so scheduling sees
            // the newly imported rows.
            ChimeAlarmScheduler.recalculateAllChimes(mContext.get());
            ChimeAlarmScheduler.scheduleNextAlarm(mContext.get());
            final Fragment frag = mContext.get().getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
            
            // The message is shown only when the fragment in that container is a
            // PermissionsFragment; otherwise it is dropped, although the alarms have already been
            // rescheduled.
            if (frag instanceof PermissionsFragment) {
                final PermissionsFragment prefFrag = (PermissionsFragment) frag;
                final ChimeGroup res = this.result;
                prefFrag.exportPreference.setSummary(res.name);
                
                // Speaking the imported chimes is posted 500 ms later, and only in extended mode
                // when the result reports hasChimes.
                if (DeviceUtils.isExtendedMode(prefFrag.getActivity()) && res.hasChimes) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new ImportedChimeSpeechRunnable(prefFrag, res), 500L);
                }
            }
        }
    }
}
