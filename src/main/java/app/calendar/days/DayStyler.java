/*
 * Applies selection colours to day cells and checks whether a time is in the calendar's selected
 * days. Colours are read from the CalendarView on each call, so changes to its palette take effect
 * on the next restyle.
 */
package app.calendar.days;

import android.widget.TextView;

import com.drabedex.preference.calendar.CalendarView;

public class DayStyler {
  public final CalendarView calendarView;

  public DayStyler(CalendarView calendarView) {
    this.calendarView = calendarView;
  }

  public final void styleDay(TextView view, boolean isSelected, DayStyle style) {
    // A null view is ignored, so callers can pass cells that were never bound.
    if (view == null) {
      return;
    }
    if (isSelected) {
      if (style == DayStyle.SELECTED_DAY) {
        view.setBackgroundColor(calendarView.getCalendarColors().selectedBackground);
        view.setTextColor(calendarView.getCalendarColors().selectedText);
      } else if (style == DayStyle.REPEATED_DAY) {
        view.setBackgroundColor(calendarView.getCalendarColors().repeatedBackground);
        view.setTextColor(calendarView.getCalendarColors().selectedText);
      } else {
        // A selected state with any style other than SELECTED_DAY or REPEATED_DAY only clears the
        // background and leaves the text colour unchanged.
        view.setBackgroundResource(0);
      }
    } else {
      view.setBackgroundResource(0);
      if (style == DayStyle.PREVIOUS_MONTH) {
        view.setTextColor(calendarView.getCalendarColors().inactiveText);
      } else {
        view.setTextColor(calendarView.getCalendarColors().normalText);
      }
    }
  }

  // A selected day may be stored up to one hour off (daylight saving shifts).
  public final boolean isSelected(long millis) {
    long[] selectedDaysAsLong = calendarView.getSelectedDays();
    // Linear scan over all selected days. A stored value of 23:00 the previous day (millis -
    // 3600000) still matches a midnight lookup.
    for (int i = 0; i < selectedDaysAsLong.length; i++) {
      if (selectedDaysAsLong[i] == millis) {
        return true;
      }
      if (selectedDaysAsLong[i] == millis - 3600000) {
        return true;
      }
      if (selectedDaysAsLong[i] == millis + 3600000) {
        return true;
      }
    }
    return false;
  }
}
