package app.calendar.picker;

import com.drabedex.preference.calendar.CalendarView;

public final class CalendarHolder {
  /**
   * toggleDate takes its Context through owner, so owner must be set first.
   */
  public CalendarSelection owner;
  public CalendarView calendarView;

  static {
    // Makes sure CalendarSelection is initialized together with this class.
    int defaultValue = CalendarSelection.defaultValue;
  }
}
