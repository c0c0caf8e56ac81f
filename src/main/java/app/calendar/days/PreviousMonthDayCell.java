/*
 * Binds a day from the previous month shown in the current grid. It uses smaller 12sp text, stores
 * false for currentMonth and registers the view in the previous-month array, so refreshDay finds
 * it through getPreviousDayView. Unlike current-month cells, only days strictly after today are
 * active.
 */
package app.calendar.days;

import android.widget.TextView;

import com.drabedex.preference.calendar.CalendarView;

import app.calendar.model.DayItem;
import app.time.CalendarUtils;

import java.util.Calendar;

public final class PreviousMonthDayCell extends DayCellBase {
  public PreviousMonthDayCell(CalendarView calendarView) {
    super(calendarView);
  }

  public final void bindPreviousMonthDay(TextView view, long date, long todayMilis) {
    CalendarUtils.formatDate(date, calendarView.getContext());
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(date);

    int dayOfMonth = calendar.get(Calendar.DATE);
    view.setBackgroundResource(0);
    view.setTextSize(2, 12.0f);

    // The strict comparison means a day equal to todayMilis is inactive here.
    if (date > todayMilis) {
      view.setTextColor(calendarView.getCalendarColors().activeText);
      view.setOnClickListener(selectDayClickListener);
    } else {
      view.setTextColor(calendarView.getCalendarColors().inactiveText);
      view.setOnClickListener(deselectDayClickListener);
    }

    DayItem item = new DayItem(dayOfMonth, date);
    // Must be set before applyDayState, which uses currentMonth to choose which cell array to look
    // in.
    item.currentMonth = false;
    calendarView.getPreviousCalendarDays()[dayOfMonth - 1] = view;
    applyDayState(item, view, todayMilis);
    view.setTag(item);

    view.setText(Integer.toString(dayOfMonth));
  }
}
