/*
 * Shows chime schedules in a RecyclerView, one row per ChimeSchedule in items, and lets the user
 * switch each chime on or off. onCreateViewHolder inflates a row into a ChimeViewHolder.
 * onBindViewHolder fills in the title, a detail line (sun-event offset, an every-X-minutes range
 * or an enabled-hours summary), a status notice and icons, and it reads the flag columns of the
 * chime and its category straight from ChimeDatabase. Tapping the checkbox flips bit 0 of the
 * chime's stored flag, reloads and reschedules that chime, writes it back, schedules the next
 * alarm and rebinds every row.
 */
package app.chime.list;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.AlarmFieldProvider;
import state.AlarmStateStore;
import app.chime.alarm.ChimeAlarmScheduler;
import app.cymevik.db.ChimeDatabase;
import app.chime2.ChimeSchedule;
import app.chime2.SunEventSettings;
import app.chime2.TimeRange;
import utils.DeviceUtils;
import app.errors.ChimeNotFoundException;
import app.helpers.ObjectUtils;
import resources.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import app.time.CalendarUtils;

import com.drabedex.preference.v3.MultipleItemsListPreference;
import com.google.android.play.core.appupdate.ChimeRescheduleState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class ChimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final ItemClickCallback listener;
    public final LayoutInflater inflater;
    /**
     * True when DeviceUtils.isUnlocked reports false; rows whose chime has custom settings then
     * get a disabled checkbox and a notice instead of their status.
     */
    public final boolean checkEnabled;
    public final MultipleItemsListPreference daysPreference;

    /**
     * Notice texts for a chime that is switched off, a chime whose category flag has bit 0 clear,
     * and alarms stopped in AlarmStateStore, respectively.
     */
    public final String offText;
    public final String disabledText;
    public final String noneText;

    /**
     * Backing rows; the list starts empty, so the adapter shows nothing until a list is assigned.
     */
    public List<ChimeSchedule> items = new ArrayList<>();

    public ChimeAdapter(ItemClickCallback listener, FragmentActivity context) {
        this.context = context;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkEnabled = !DeviceUtils.isUnlocked(context);
        daysPreference = new MultipleItemsListPreference(context, null);
        // This message becomes the summary when no hour is checked.
        daysPreference.setNoneItemSelectedMessage(ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_hpuegNdhSzi, context));

        offText = ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_CiizsDxgmwazn, context);
        disabledText = ObjectUtils.getAppHelperString(StringIds.qmxaqCpooylfy_iatt_qtdbzGjlipIsDwxppxzs, context);
        noneText = ObjectUtils.getAppHelperString(StringIds.axv_CcxhokWsrfThfstrOau, context);
        // Stable ids require getItemId to return each chime's rowId; ItemClickListener relies on
        // this because it reports holder.getItemId() as the clicked chime.
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        return items.get(position).rowId;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ChimeSchedule item;
        item = items.get(position);
        ChimeViewHolder chimeViewHolder = (ChimeViewHolder) viewHolder;

        final TextView titleView = chimeViewHolder.titleView;
        final ImageView iconView = chimeViewHolder.iconView;
        final ImageView secondIconView = chimeViewHolder.secondIconView;
        CheckBox checkBox = chimeViewHolder.checkBox;

        // The three texts start enabled only while alarms are not stopped; the status branches
        // below can still disable them.
        titleView.setEnabled(!AlarmStateStore.isStopped(context));
        TextView detailView2 = chimeViewHolder.detailView;
        detailView2.setEnabled(!AlarmStateStore.isStopped(context));
        TextView noticeView2 = chimeViewHolder.noticeView;
        noticeView2.setEnabled(!AlarmStateStore.isStopped(context));

        titleView.setText(item.name);

        // Sun-based chimes show the event label, an optional signed offset and the extra seconds
        // in one bracket, for example an event label followed by " [+45" plus the minute suffix
        // plus " 10" plus the seconds suffix plus "]".
        if (item.usesSunTimes()) {
            String sunSecondsText = "";
            if (item.seconds > 0) {
                sunSecondsText = item.seconds + context.getString(StringIds.cx_utils_calendar_short_seconds);
            }
            String sunDetalis = "";
            SunEventSettings sunEventSettings = item.sunSettings;
            // The detail stays empty unless sunSettings.alnoLin reports sun times and the event
            // label is non-empty.
            if (sunEventSettings.alnoLin.usesSunTimes()) {
                String eventText = sunEventSettings.getEventLabel(context);
                if (!TextUtils.isEmpty(eventText)) {
                    sunDetalis = eventText;
                    if (sunEventSettings.offsetMinutes != 0) {
                        // Java's / and % truncate toward zero, so abs gives the magnitudes and the
                        // sign is added on its own later: offsetMinutes -90 gives hours 1 and
                        // minutes 30, and an offset of 45 gives hours 0, so only minutes are
                        // shown.
                        int hours = Math.abs(sunEventSettings.offsetMinutes / 60);
                        int minutes = Math.abs(sunEventSettings.offsetMinutes % 60);
                        String mins;
                        if (hours > 0) {
                            mins = hours + context.getString(StringIds.cx_utils_calendar_short_hour) + (minutes > 0 ? " " + minutes + context.getString(StringIds.cx_utils_calendar_short_minutes) : "");
                        } else {
                            mins = minutes + context.getString(StringIds.cx_utils_calendar_short_minutes);
                        }
                        // A positive offset gets "+", and a negative one gets "-".
                        sunDetalis = sunDetalis + " [" + (sunEventSettings.offsetMinutes > 0 ? "+" : "-") + mins + "]";
                    }
                }
            }

            // With an offset bracket present, the seconds go inside it before "]". Otherwise a
            // separate " [+N seconds]" bracket is appended, and with seconds 0 and no label the
            // detail text is empty.
            if (sunDetalis.contains("]")) {
                if (item.seconds > 0) {
                    sunDetalis = sunDetalis.replace("]", " " + sunSecondsText + "]");
                }
                detailView2.setText(sunDetalis);
            } else {
                if (item.seconds > 0) {
                    sunDetalis += " [+" + sunSecondsText + "]";
                }
                detailView2.setText(sunDetalis);
            }
        } else {
            // The chime's flags bit picks between the every-X-minutes range and the enabled-hours
            // summary.
            if (item.flags.hasFlag(4194304L)) {
                // Shows the start and end time of the range and the interval in minutes.
                TimeRange tr = item.getEveryXMinutes();
                Context inflaterContext = inflater.getContext();
                // Only hour and minute are overwritten, and the same Calendar is reused for the
                // end time. For a range of 8:00 to 20:00 with a step of 15, the text is "[" +
                // formatted 8:00 + "-" + formatted 20:00 + "] x 15 " + minute suffix.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, tr.startHour);
                calendar.set(Calendar.MINUTE, tr.startMinute);
                String startText = CalendarUtils.formatTime(calendar.getTimeInMillis(), inflaterContext);
                calendar.set(Calendar.HOUR_OF_DAY, tr.endHour);
                calendar.set(Calendar.MINUTE, tr.endMinute);
                detailView2.setText(new StringBuilder("[").append(startText).append("-").append(CalendarUtils.formatTime(calendar.getTimeInMillis(), inflaterContext)).append("] x ")
                        .append(tr.stepMinutes)
                        .append(" ")
                        .append(inflaterContext.getString(StringIds.cx_utils_calendar_short_minutes))
                        .toString());
            } else {
                // Each hour label is checked where enabledHours marks it; extra seconds are
                // appended after the summary as " [+N seconds]".
                String[] entries = ChimeSchedule.buildHourLabels(item, context);
                daysPreference.setEntries(entries);
                daysPreference.setCheckedItems(item.enabledHours);
                String secondsText = "";
                if (item.seconds > 0) {
                    secondsText = " [+" + item.seconds + context.getString(StringIds.cx_utils_calendar_short_seconds) + "]";
                }
                detailView2.setText(daysPreference.getSummary() + secondsText);
            }
        }
        // Bit 0 of the flag column holds the enabled state.
        ChimeDatabase db = new ChimeDatabase(context.getApplicationContext());
        // The switch state is read fresh from the stored row, not from item, so it matches the
        // database after a click. A null cursor or a missing row leaves the box unchecked.
        Cursor chimeCursor = db.getReadableDatabase().rawQuery("SELECT flag FROM chime WHERE chime._id = " + item.rowId, null);
        boolean chimeCheckBox = false;
        if (chimeCursor != null) {
            if (chimeCursor.moveToFirst()) {
                long flagP = chimeCursor.getLong(0);
                chimeCursor.close();
                chimeCheckBox = (flagP & 1) == 1;
            } else {
                chimeCursor.close();
            }
        }
        checkBox.setChecked(chimeCheckBox);
        db.close();

        // Looks up the chimecategory row whose _id equals item.chimeId. A missing row counts as a
        // disabled category, which greys out the row below.
        ChimeDatabase db2 = new ChimeDatabase(context);
        Cursor chimeCategoryCursor = db2.getReadableDatabase().rawQuery("SELECT flag FROM chimecategory WHERE _id = " + item.chimeId, null);
        boolean chimeAllowCategoryEnabled = false;
        if (chimeCategoryCursor != null) {
            if (chimeCategoryCursor.moveToFirst()) {
                long flagP = chimeCategoryCursor.getLong(0);
                chimeCategoryCursor.close();
                chimeAllowCategoryEnabled = (flagP & 1) == 1;
            } else {
                chimeCategoryCursor.close();
            }
        }
        db2.close();

        // The notice follows a fixed precedence: custom settings on a locked device, then alarms
        // stopped, then category disabled, then the chime's own on/off state. In the first case
        // the title keeps the enabled state set above.
        if (checkEnabled && item.hasCustomSettings()) {
            checkBox.setEnabled(false);
            detailView2.setEnabled(false);
            noticeView2.setEnabled(false);
            String customSettingsProblem = ObjectUtils.getAppHelperString(StringIds.qc_ddj_vfsfzaclrIsPfaVtmcalb, context);
            String customSettings = item.describe(context);
            String customSettingsNotice = customSettingsProblem + ": " + customSettings;
            noticeView2.setText(customSettingsNotice);
        } else {
            // Every case except the custom-settings one leaves the checkbox usable, even when the
            // row is greyed out.
            checkBox.setEnabled(true);
            if (AlarmStateStore.isStopped(context)) {
                noticeView2.setText(noneText);
                titleView.setEnabled(false);
                detailView2.setEnabled(false);
                noticeView2.setEnabled(false);
            } else {
                if (!chimeAllowCategoryEnabled) {
                    noticeView2.setText(disabledText);
                    titleView.setEnabled(false);
                    detailView2.setEnabled(false);
                    noticeView2.setEnabled(false);
                } else {
                    // An enabled chime with nextTime -1 has no upcoming time, so it is greyed out
                    // and gets a notice. A weekdayMask of 0 adds the days-not-set text to that
                    // notice; otherwise the formatted next time is shown.
                    if (chimeCheckBox) {
                        if (item.nextTime == -1) {
                            titleView.setEnabled(false);
                            detailView2.setEnabled(false);
                            noticeView2.setEnabled(false);
                            if (item.weekdayMask == 0) {
                                noticeView2.setText(ObjectUtils.getAppHelperString(StringIds.qmxaq_IimgofedtCvnbsDzudxaqwoo, context)
                                        + " - " + ObjectUtils.getAppHelperString(StringIds.dow_DaysOfWeekNotSet, context));
                            } else {
                                noticeView2.setText(ObjectUtils.getAppHelperString(StringIds.qmxaq_IimgofedtCvnbsDzudxaqwoo, context));
                            }
                        } else {
                            noticeView2.setText(ChimeRescheduleState.formatNextChimeTime(item.nextTime, context));
                            titleView.setEnabled(true);
                            detailView2.setEnabled(true);
                            noticeView2.setEnabled(true);
                        }
                    } else {
                        titleView.setEnabled(false);
                        noticeView2.setText(offText);
                        detailView2.setEnabled(false);
                        noticeView2.setEnabled(false);
                    }
                }
            }
        }

        // repeatMode 3 shows both icons, 2 shows only the second drawable in the main icon, and
        // any other value shows only the first drawable.
        if (item.repeatMode == 3) {
            iconView.setImageResource(DrawableIds.azhwo_cjdw_20qx);
            secondIconView.setImageResource(DrawableIds.fjrcdy_qyazs_pvrf_20bs);
            secondIconView.setVisibility(View.VISIBLE);
        } else if (item.repeatMode == 2) {
            iconView.setImageResource(DrawableIds.fjrcdy_qyazs_pvrf_20bs);
            secondIconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(DrawableIds.azhwo_cjdw_20qx);
            secondIconView.setVisibility(View.GONE);
        }
        // The click handler reads the row id back from this tag with a (Long) cast rather than
        // using the bound position.
        checkBox.setTag(item.rowId);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // CompoundButton toggles its state before calling onClick, so isChecked is the
                // state the user just chose.
                boolean enableChime = ((CompoundButton) v).isChecked();

                ChimeDatabase db = new ChimeDatabase(context.getApplicationContext());
                SQLiteDatabase writableDatabase = db.getWritableDatabase();
                long rowId = (Long) v.getTag();

                Cursor cursor = writableDatabase.rawQuery(
                        "SELECT flag FROM chime WHERE chime._id = " + rowId,
                        null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        long flagP = cursor.getLong(0);
                        cursor.close();

                        // Only bit 0 changes and other flag bits are kept, for example flag 6
                        // becomes 7 when enabling and 7 becomes 6 when disabling.
                        flagP = enableChime ? flagP | 1 : flagP & ~1;
                        ContentValues cv = new ContentValues();
                        cv.put("flag", flagP);
                        // If the row is missing, nothing is written, and the reload below then
                        // throws ChimeNotFoundException.
                        writableDatabase.update("chime", cv, "_id= ? ", new String[]{Long.toString(rowId)});
                    } else {
                        cursor.close();
                    }
                }

                ChimeSchedule item = null;
                Cursor chimeAlarmCursor = null;
                try {
                    // Reloads the joined row so the ChimeSchedule sees the new flag and its
                    // category's days and name. After reschedule, AlarmFieldProvider turns it into
                    // column values that overwrite the same chime row.
                    chimeAlarmCursor = writableDatabase.rawQuery(
                            "SELECT chime.*, chimecategory.days, chimecategory.name "
                                    + "FROM chime "
                                    + "JOIN chimecategory ON chime._categoryid = chimecategory._id "
                                    + "WHERE chime._id = ? ",
                            new String[]{Long.toString(rowId)});
                    // A missing row is only logged by the catch below; the database is still
                    // closed in finally, and the alarm scheduling and rebinding still run.
                    if (!chimeAlarmCursor.moveToFirst()) {
                        chimeAlarmCursor.close();
                        throw new ChimeNotFoundException(ObjectUtils.getAppHelperString(StringIds.swg_CcxhoDbtioigwtcWmncoFgrbd, context.getApplicationContext()));
                    }

                    item = new ChimeSchedule(chimeAlarmCursor, context);
                    item.reschedule(context);
                    ContentValues values = AlarmFieldProvider.toContentValues(item, context.getApplicationContext());
                    writableDatabase.update("chime", values, "_id= ? ", new String[]{Long.toString(item.rowId)});
                    chimeAlarmCursor.close();

                } catch (ChimeNotFoundException e) {
                    e.printStackTrace();
                    if (chimeAlarmCursor != null) {
                        chimeAlarmCursor.close();
                    }
                } finally {
                    if (chimeAlarmCursor != null) {
                        chimeAlarmCursor.close();
                    }
                    db.close();
                }
                // notifyDataSetChanged rebinds every row, and each bind rereads the chime and
                // category flags from the database.
                ChimeAlarmScheduler.scheduleNextAlarm(context.getApplicationContext());
                notifyDataSetChanged();
            }
        });
        // The callback is copied on every bind; with no callback the row click is cleared so a
        // recycled view cannot keep an earlier handler.
        chimeViewHolder.listener = listener;
        if (chimeViewHolder.listener != null) {
            chimeViewHolder.itemView.setOnClickListener(new ItemClickListener(chimeViewHolder));
        } else {
            chimeViewHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int id) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(LayoutIds.qmxaq_gjg_zvine, viewGroup, false);
        return new ChimeViewHolder(view);
    }
}
