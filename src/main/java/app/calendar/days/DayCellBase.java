/*
 * Shared base for day cells. Each instance captures its CalendarView, a midnight-cleared "today"
 * and two helpers: a DayStyler and a DayStateUpdater. Subclasses bind a TextView, attach one of
 * the two click listeners and then call applyDayState. The listeners do not change the selection
 * themselves; they set pendingSelected on the tagged DayItem and pass it to the view's
 * dayClickHandler.
 */
package app.calendar.days;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drabedex.preference.calendar.CalendarView;

import app.calendar.model.DayItem;
import app.time.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class DayCellBase {
  public final CalendarView calendarView;
  public final Context context;
  public final DayStyler dayStyler;
  public final long todayMillis;
  public final DayStateUpdater dayStateUpdater;

  public DayCellBase(CalendarView calendarView) {
    // Toggle listener that is built here but never attached to a view.
    new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        CalendarView view = DayCellBase.this.calendarView;
        DayItem clickedDay = (DayItem) v.getTag();
        if (clickedDay == null) {
          return;
        }
        long dayId = clickedDay.timeInMillis;
        boolean isSelected = !clickedDay.selected;
        clickedDay.pendingSelected = isSelected;
        clickedDay.selected = isSelected;

        dayStyler.styleDay((TextView) v, clickedDay.selected, DayStyle.SELECTED_DAY);
        if (!clickedDay.selected) {
          view.removeSelectedDay(dayId);
        } else {
          ArrayList<Long> dateArrayList = view.selectedDayList;
          if (!dateArrayList.contains(dayId)) {
            dateArrayList.add(dayId);
            view.addSelectedDays(new long[]{dayId});
          }
        }
      }
    };

    this.calendarView = calendarView;
    context = calendarView.getContext();

    // Time fields are cleared so todayMillis is local midnight, for whole-day comparisons.
    Calendar today = Calendar.getInstance();
    CalendarUtils.clearTime(today);
    todayMillis = today.getTimeInMillis();
    dayStyler = new DayStyler(calendarView);
    dayStateUpdater = new DayStateUpdater(calendarView);
  }

  /**
   * Asks for the opposite of the current selection but leaves selected unchanged; applying the
   * change is up to dayClickHandler. Views with no DayItem tag are ignored.
   */
  public final View.OnClickListener selectDayClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View v) {
      DayItem clickedDay = (DayItem) v.getTag();
      if (clickedDay == null) {
        return;
      }

      boolean isSelected = !clickedDay.selected;
      clickedDay.pendingSelected = isSelected;
      calendarView.dayClickHandler.onDayClick(clickedDay);
    }
  };

  /**
   * Acts only on a day that is already selected and only requests deselection, so a past day can
   * be unselected but never selected.
   */
  public final View.OnClickListener deselectDayClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View v) {
      DayItem clickedDay = (DayItem) v.getTag();
      if (clickedDay == null || !clickedDay.selected) {
        return;
      }

      clickedDay.pendingSelected = false;
      calendarView.dayClickHandler.onDayClick(clickedDay);
    }
  };

  /**
   * A day in the selected list, matched with a one-hour tolerance, is styled as selected at once.
   * Any other day is marked unselected, and refreshDay then decides between repeat, past and
   * normal styling.
   */
  public final void applyDayState(DayItem item, TextView textView, long todayMilis) {
    if (dayStyler.isSelected(item.timeInMillis)) {
      item.selected = true;
      dayStyler.styleDay(textView, true, DayStyle.SELECTED_DAY);
    } else {
      item.selected = false;
      dayStateUpdater.refreshDay(item, todayMilis);
    }
  }
}
