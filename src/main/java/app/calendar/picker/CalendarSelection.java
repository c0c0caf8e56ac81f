/*
 * Keeps a calendar picker's day selection in step with a CalendarView. toggleDate reaches the
 * views through the shared holder, refreshes the day item's view, adds or removes the date in the
 * view's selection, and redraws the calendar. getStartTime gives a reference time one hour before
 * the normalized current time.
 */
package app.calendar.picker;

import android.text.format.DateUtils;
import android.view.View;

import app.calendar.day.DayItem;
import app.time.CalendarUtils;

import com.drabedex.preference.calendar.CalendarView;

import java.util.Calendar;

public final class CalendarSelection {
  public static final int defaultValue;

  public SelectionState state;
  public CalendarHolder holder;
  public CalendarView calendarView;

  static {
    defaultValue = 0;
    // Makes sure CalendarView is initialized together with this class.
    int calendarDefault = CalendarView.DEFAULT_VALUE;
  }

  public long getStartTime() {
    Calendar calendar = Calendar.getInstance();
    CalendarUtils.normalize(calendar);
    // The hour is subtracted after CalendarUtils.normalize runs, so the result is one hour earlier
    // than whatever instant normalize leaves in the calendar.
    return calendar.getTimeInMillis() - DateUtils.HOUR_IN_MILLIS;
  }

  /**
   * holder and holder.owner must both be set before this is called, since both are dereferenced
   * without checks.
   */
  public void toggleDate(DayItem dayItem) {
    CalendarHolder holder = this.holder;
    CalendarView calendarView = holder.calendarView;
    View itemView = holder.owner.calendarView;
    final long dateMillis = dayItem.dateMillis;

    // An unchecked item is removed from the view's selection. A checked one is added only if its
    // millis are not already in selectedDays, so onDaysSelected fires once for each newly added
    // date.
    if (!dayItem.checked) {
      dayItem.updateView(itemView.getContext());
      calendarView.deselectDay(dateMillis);
      dayItem.selected = false;
      calendarView.refresh();
    }
    else {
      dayItem.updateView(itemView.getContext());

      if (!calendarView.selectedDays.contains(dateMillis)) {
        calendarView.selectedDays.add(dateMillis);
        calendarView.onDaysSelected(new long[]{dateMillis});
      }
      dayItem.selected = true;
      calendarView.refresh();
    }
  }
}
