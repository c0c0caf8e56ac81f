/*
 * Backs a list of day rows, each with a day name and a check box, from two parallel arrays that
 * callers fill through the public fields. Rows are recycled through a view cache kept in each
 * view's tag. Clicks on a row or on its check box write the box's new state straight into
 * checkedDays, so the caller reads the user's choice back from that array.
 */
package app.ui.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import res.LayoutIds;
import com.drabedex.preference.PreferenceIds;
import app.ringtone.ui.RingtoneViewCache;

public final class DaysOfWeekAdapter extends BaseAdapter {

    public int textColor;
    public LayoutInflater inflater;
    public Context context;
    public CharSequence[] dayNames;
    /**
     * Must have at least as many entries as dayNames, because each position indexes both arrays.
     */
    public boolean[] checkedDays;

    @Override
    public int getCount() {
        // A null dayNames array gives an empty list rather than an exception.
        return dayNames != null ? dayNames.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final RingtoneViewCache viewCache;
        final int textColor = DaysOfWeekAdapter.this.textColor;
        if (convertView != null) {
            // A recycled row carries the cache set when it was inflated, so findViewById runs only
            // once per row view.
            viewCache = (RingtoneViewCache) convertView.getTag();
        } else {
            convertView  = inflater.inflate(LayoutIds.preference_row_daysofweek, parent, false);
            viewCache    = new RingtoneViewCache();
            viewCache.titleView    = (TextView) convertView.findViewById(PreferenceIds.dayOfWeek_txtDay);
            viewCache.subtitleView = (TextView) convertView.findViewById(PreferenceIds.dayOfWeek_txtDate);
            viewCache.checkBox     = (CheckBox) convertView.findViewById(PreferenceIds.dayOfWeek_chkChecked);
            convertView.setTag(viewCache);
        }

        viewCache.titleView.setText(dayNames[position]);
        viewCache.titleView.setTextColor(textColor);
        viewCache.subtitleView.setTextColor(textColor);
        // The date subtitle is always hidden in this list; only the day name shows.
        viewCache.subtitleView.setVisibility(View.GONE);

        viewCache.checkBox.setChecked(checkedDays[position]);

        // A click on the row toggles the check box
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewCache.checkBox.toggle();
                checkedDays[position] = viewCache.checkBox.isChecked();
            }
        });

        viewCache.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check box has already toggled itself when this runs, so its current state is
                // the new value to store.
                checkedDays[position] = viewCache.checkBox.isChecked();
            }
        });

        return convertView;
    }
}
