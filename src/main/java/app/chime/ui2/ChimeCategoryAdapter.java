/*
 * Binds one row per chime category to a RecyclerView: name, days summary, an enabled checkbox and
 * a status line. Each bind reads the category's flag and its earliest matching chime straight from
 * the database. A tap on the enabled checkbox writes the flag back, updates the in-memory list and
 * reschedules alarms before redrawing every row. In selection mode rows show a second checkbox
 * whose state lives in selectedIds and survives rebinding, and item taps are off; otherwise taps
 * go through ItemClickListener to clickCallback.
 */
package app.chime.ui2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.v3.DaysOfWeekPreference;
import com.google.android.play.core.appupdate.ChimeRescheduleState;

import state.AlarmStateStore;
import app.chime.alarm.ChimeAlarmScheduler;
import app.chime.list.ItemClickCallback;
import app.chime.model.ChimeCategory;
import app.helpers.ObjectUtils;
import app.cymevik.db.ChimeDatabase;
import res.LayoutIds;
import res.StringIds;
import utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public final class ChimeCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds Long category ids of the rows ticked in selection mode; the list is raw, so entries
     * are read back with a cast to Long.
     */
    public final ArrayList selectedIds;
    public List<ChimeCategory> categories;
    public final ItemClickCallback clickCallback;
    public final String disabledText;
    public final DaysOfWeekPreference daysPreference;
    /**
     * Read on each bind, so a change shows only after the rows are rebound.
     */
    public boolean inSelectionMode;
    public final String labelPrefix;
    public final LayoutInflater inflater;
    public final Context context;

    public ChimeCategoryAdapter(ItemClickCallback clickHandler, FragmentActivity activity) {
        this.inSelectionMode = false;
        this.categories = new ArrayList();
        this.context = activity;
        this.clickCallback = clickHandler;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedIds = new ArrayList();
        this.labelPrefix = ObjectUtils.getAppHelperString(StringIds.gzbammn_xwuhCiizsOc, activity) + " ";
        this.disabledText = ObjectUtils.getAppHelperString(StringIds.axv_CcxhokWsrfThfstrOau, activity);
        // One preference instance is shared by all rows and used only to format the days summary.
        this.daysPreference = new DaysOfWeekPreference(activity, null);
        // Stable ids come from category ids in getItemId, so ids must be unique within the list.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        return categories.get(position).id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChimeViewHolder chimeViewHolder = (ChimeViewHolder) viewHolder;
        final ChimeCategory category = categories.get(position);
        TextView titleView = chimeViewHolder.titleView;
        CheckBox selectCheckBox = chimeViewHolder.selectCheckBox;
        CheckBox enabledCheckBox = chimeViewHolder.enabledCheckBox;
        titleView.setText(category.name);
        chimeViewHolder.titleView.setEnabled(!AlarmStateStore.isDisabled(this.context));
        chimeViewHolder.statusView.setEnabled(!AlarmStateStore.isDisabled(this.context));
        long categoryId = category.id;
        DaysOfWeekPreference daysOfWeekPreference = this.daysPreference;
        // Key and days must both be set before getSummary, since the shared instance still holds
        // the previous row's values.
        daysOfWeekPreference.setKey("e_" + categoryId);
        daysOfWeekPreference.setDaysOfWeek(category.days);
        chimeViewHolder.summaryView.setText(daysOfWeekPreference.getSummary());
        boolean enabled = false;
        ChimeDatabase flagDatabase = new ChimeDatabase(this.context);
        // The enabled state is read from the table, not from the ChimeCategory object; a null
        // cursor or missing row leaves the box unchecked.
        Cursor flagCursor = flagDatabase.getReadableDatabase().rawQuery("SELECT flag FROM chimecategory WHERE _id = " + categoryId, null);
        if (flagCursor != null) {
            if (!flagCursor.moveToFirst()) {
                flagCursor.close();
            } else {
                long flags = flagCursor.getLong(0);
                flagCursor.close();
                // Bit 0 of flag marks the category enabled: flags 5 gives 5 & 1 = 1, so checked,
                // while 4 gives 0.
                if ((flags & 1) == 1) {
                    enabled = true;
                }
            }
        }
        enabledCheckBox.setChecked(enabled);
        flagDatabase.close();
        Context applicationContext = this.context.getApplicationContext();
        ChimeDatabase chimeDatabase = new ChimeDatabase(applicationContext);
        SQLiteDatabase readableDatabase = chimeDatabase.getReadableDatabase();
        // Unless unlocked, only chimes on whole quarter hours count
        String filter = !DeviceUtils.isUnlocked(applicationContext)
                ? " AND (chime.type != 4 OR (chime.type == 4 AND (chime.minutes == 0 OR chime.minutes == 15 OR chime.minutes == 30 OR chime.minutes == 45))) AND chime.seconds == 0 AND chime.flag & 32768 = 0 "
                : "";
        // Matches chimes with flag bit 0 set in this category, only if the category's own bit 0 is
        // set, ordered by time; the first row's column 7 becomes nextTime, and -1 means no row
        // matched.
        Cursor chimeCursor = readableDatabase.rawQuery("SELECT chime.*, chimecategory.days, chimecategory.name FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime.flag & 1 = 1 AND chimecategory.flag & 1 = 1 AND chime._categoryid = "
                + Long.toString(categoryId) + filter + " ORDER BY time", null);
        long nextTime = -1;
        if (chimeCursor.moveToFirst()) {
            nextTime = chimeCursor.getLong(7);
            chimeCursor.close();
        } else {
            chimeCursor.close();
        }
        chimeDatabase.close();
        String disabledLabel = this.disabledText;
        // A globally disabled state always shows disabledText; otherwise an enabled category shows
        // labelPrefix plus the formatted next time, or a greyed message when no chime matched, and
        // a disabled category shows another message.
        if (enabled) {
            if (AlarmStateStore.isDisabled(this.context)) {
                chimeViewHolder.statusView.setText(disabledLabel);
                chimeViewHolder.statusView.setEnabled(false);
            } else if (nextTime != -1) {
                TextView statusView = chimeViewHolder.statusView;
                statusView.setText(this.labelPrefix + ChimeRescheduleState.formatNextChimeTime(nextTime, this.context));
                chimeViewHolder.statusView.setEnabled(true);
            } else {
                TextView statusView = chimeViewHolder.statusView;
                statusView.setText(ObjectUtils.getAppHelperString(StringIds.qmxaqCpooylfy_mfu_TvqmtAbwNcEoaozjsCtdbzc, this.context));
                chimeViewHolder.statusView.setEnabled(false);
            }
        } else if (AlarmStateStore.isDisabled(this.context)) {
            chimeViewHolder.statusView.setText(disabledLabel);
        } else {
            chimeViewHolder.statusView.setText(ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_CiizsDxgmwazn, this.context));
        }
        // The id travels in the tag because the listener reads it at click time; a recycled view
        // gets a fresh tag on each bind.
        enabledCheckBox.setTag(Long.valueOf(categoryId));
        enabledCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = ((CompoundButton) view).isChecked();
                ChimeCategoryAdapter adapter = ChimeCategoryAdapter.this;
                Context adapterContext = adapter.context;
                ChimeDatabase database = new ChimeDatabase(adapterContext);
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                long id = (Long) view.getTag();
                Cursor cursor = writableDatabase.rawQuery("SELECT flag FROM chimecategory WHERE _id = " + id, null);
                if (cursor != null) {
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                    } else {
                        long flags = cursor.getLong(0);
                        cursor.close();
                        // Only bit 0 changes and the other bits are kept: flags 6 becomes 7 when
                        // checked, and 7 becomes 6 when unchecked.
                        long newFlags = checked ? flags | 1L : flags & ~1L;
                        ContentValues values = new ContentValues();
                        values.put("flag", Long.valueOf(newFlags));
                        writableDatabase.update("chimecategory", values, "_id= ? ", new String[]{Long.toString(id)});
                    }
                }
                database.close();
                // Keeps the in-memory list in line with the value just written.
                for (int index = 0; index < adapter.categories.size(); index++) {
                    if (adapter.categories.get(index).id == id) {
                        adapter.categories.get(index).setEnabled(checked);
                    }
                }
                // The category's chimes are recalculated before the next alarm is chosen, then all
                // rows are redrawn so their status lines reflect the new schedule.
                ChimeAlarmScheduler.recalculateCategoryChimes(id, adapterContext);
                ChimeAlarmScheduler.scheduleNextAlarm(adapterContext.getApplicationContext());
                adapter.notifyDataSetChanged();
            }
        });
        if (this.inSelectionMode) {
            enabledCheckBox.setEnabled(false);
            chimeViewHolder.statusView.setEnabled(false);
            selectCheckBox.setVisibility(0);
            selectCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long id = category.id;
                    ArrayList ids = ChimeCategoryAdapter.this.selectedIds;
                    if (((CheckBox) view).isChecked()) {
                        // contains boxes id to Long, so it matches stored entries and keeps the
                        // list free of duplicates.
                        if (!ids.contains(id)) {
                            ids.add(Long.valueOf(id));
                        }
                        return;
                    }
                    // Passing a Long selects remove(Object); a plain long would be taken as an
                    // index.
                    ids.remove(Long.valueOf(id));
                }
            });
            boolean selected = false;
            for (int index = 0; index < this.selectedIds.size(); index++) {
                if (((Long) this.selectedIds.get(index)).longValue() == categoryId) {
                    selected = true;
                }
            }
            selectCheckBox.setChecked(selected);
            // Clearing both the callback and the listener keeps row taps from reaching
            // clickCallback while selecting.
            chimeViewHolder.clickCallback = null;
            chimeViewHolder.itemView.setOnClickListener(null);
            return;
        }
        // Everything selection mode changed is restored here, since a recycled holder may still
        // carry that state.
        enabledCheckBox.setEnabled(true);
        selectCheckBox.setVisibility(8);
        selectCheckBox.setOnClickListener(null);
        ItemClickCallback itemClickCallback = this.clickCallback;
        chimeViewHolder.clickCallback = itemClickCallback;
        if (itemClickCallback != null) {
            chimeViewHolder.itemView.setOnClickListener(new ItemClickListener(chimeViewHolder));
        } else {
            chimeViewHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ChimeViewHolder(this.inflater.inflate(LayoutIds.qmxaq_gjg_zvinepoytuamn, viewGroup, false));
    }
}
