/*
 * Restyles one day cell from the calendar's repeat rules and today's time. The cell is first
 * looked up in the current-month or previous-month cell array. Then, in order: a selected repeat
 * match wins, days no later than one hour after today are shown as past, and a repeat match gets
 * repeat styling. Every other day gets plain styling.
 */
package app.calendar.days;

import android.widget.TextView;

import com.drabedex.preference.calendar.CalendarView;

import app.calendar.model.DayItem;
import app.calendar.model.DayLookupException;
import app.calendar.repeat.RepeatResult;
import app.calendar.repeat.RepeatRule;

import java.util.Calendar;
import java.util.List;

public final class DayStateUpdater extends DayStyler {
  public DayStateUpdater(CalendarView calendarView) {
    super(calendarView);
  }

  public final void refreshDay(DayItem item, long todayMilis) {
    TextView dateView;
    try {
      if (item.disabled) {
        // A disabled day, or a lookup that throws DayLookupException, leaves the cell unstyled.
        throw new DayLookupException(0);
      }
      if (item.currentMonth) {
        dateView = calendarView.getDayView(item.dayOfMonth);
      } else {
        dateView = calendarView.getPreviousDayView(item.dayOfMonth);
      }
    } catch (DayLookupException e) {
      return;
    }

    long milis = item.timeInMillis;
    RepeatResult repeatResult = getRepeat(calendarView, milis);
    Calendar.getInstance().setTimeInMillis(milis);

    if (repeatResult.selected) {
      styleDay(dateView, true, DayStyle.SELECTED_DAY);
      item.selected = true;
      return;
    }

    // 3600000 ms is one hour. With todayMilis at midnight, today itself (difference 0) is styled
    // as past. Tomorrow, 86400000 ms later, goes on to the repeat checks.
    if (milis <= todayMilis + 3600000) {
      styleDay(dateView, false, DayStyle.PREVIOUS_MONTH);
      item.selected = false;
      return;
    }

    if (repeatResult.repeated) {
      if (repeatResult.selected) {
        styleDay(dateView, true, DayStyle.SELECTED_DAY);
      } else {
        styleDay(dateView, true, DayStyle.REPEATED_DAY);
      }
      item.selected = true;
    } else {
      styleDay(dateView, false, DayStyle.SELECTED_DAY);
      item.selected = false;
    }
  }

  // Returns the first repeat match that is also selected, else the last repeat match.
  private static RepeatResult getRepeat(CalendarView calendarView, long milis) {
    // An empty rule list or no matching rule gives a new default RepeatResult, so callers never
    // get null.
    List<RepeatRule> repeatRules = calendarView.getRepeatedDays();
    if (repeatRules.size() == 0) {
      return new RepeatResult();
    }

    RepeatResult resultToReturn = null;
    for (int i = 0; i < repeatRules.size(); i++) {
      RepeatResult result = repeatRules.get(i).evaluate(milis);
      if (result.repeated) {
        if (result.selected) {
          return result;
        }
        resultToReturn = result;
      }
    }
    if (resultToReturn == null) {
      return new RepeatResult();
    }
    return resultToReturn;
  }
}
