/*
 * Binds a current-month day number into a calendar cell. The cell's look and click behaviour
 * depend on whether the day is before today, and today itself is shown in bold italic. The cell is
 * registered in the calendar's day array, and the base class then applies selection or repeat
 * styling. The DayItem is stored as the view tag, which the click listeners read back later.
 */
package app.calendar.days;

import android.graphics.Typeface;
import android.widget.TextView;

import com.drabedex.preference.calendar.CalendarView;

import app.calendar.model.DayItem;
import app.time.CalendarUtils;

import java.util.Calendar;

public final class CurrentMonthDayCell extends DayCellBase {
  public CurrentMonthDayCell(CalendarView calendarView) {
    super(calendarView);
  }

  public final void bindCurrentMonthDay(TextView view, long date, long todayMilis) {
    CalendarUtils.formatDate(date, calendarView.getContext());
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(date);

    int dayOfMonth = calendar.get(Calendar.DATE);
    DayItem item = new DayItem(dayOfMonth, date);
    view.setText(Integer.toString(dayOfMonth));
    // Clears any background left from an earlier bind, because the cell view may be reused.
    view.setBackgroundResource(0);

    // Today and later days get larger active text and the select listener; past days get smaller
    // text and a listener that can only deselect them. Unit 2 is scaled pixels (sp).
    if (date >= todayMilis) {
      view.setTextSize(2, 16f);
      view.setTextColor(calendarView.getCalendarColors().activeText);
      view.setOnClickListener(selectDayClickListener);
    } else {
      view.setTextColor(calendarView.getCalendarColors().pastText);
      view.setTextSize(2, 14f);
      view.setOnClickListener(deselectDayClickListener);
    }

    // The array is indexed from zero, so day 1 goes in slot 0; dayOfMonth is always at least 1.
    calendarView.getCalendarDays()[dayOfMonth - 1] = view;

    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(date);
    CalendarUtils.clearTime(c);
    long dateTm = c.getTimeInMillis();

    // Compares the base class's midnight-cleared today with this date cleared to midnight, so any
    // time of day on today's date matches.
    if (todayMillis == dateTm) {
      view.setTypeface(null, Typeface.BOLD_ITALIC);
    } else {
      view.setTypeface(null, Typeface.NORMAL);
    }

    // Runs before setTag, but the listeners read the tag only when a click happens.
    applyDayState(item, view, todayMilis);
    view.setTag(item);
  }
}
