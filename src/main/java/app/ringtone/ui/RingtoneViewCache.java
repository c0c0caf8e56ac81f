/*
 * Plain holder for a checkbox and two text views of one row.
 */
package app.ringtone.ui;

import android.widget.CheckBox;
import android.widget.TextView;

public final class RingtoneViewCache {
    public CheckBox checkBox;
    public TextView titleView;
    public TextView subtitleView;
}
