/*
 * Holds a set of weekdays as a bitmask in which bit i stands for day i of a Monday-first week.
 * This matches the order used by dayIndexOf and by both name arrays.
 */
package app.time;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public final class WeekMask {

  public int days;

  public WeekMask(int days) {
    this.days = days;
  }

  public WeekMask(boolean[] days) {
    // A null array, or one without exactly seven elements, is rejected with IllegalStateException.
    if (days == null || days.length != 7) throw new IllegalStateException("Expected 7 days of week information.");

    for (int i = 0; i < days.length; ++i) {
      if (days[i]) {
        // Element i sets bit 1 << i, so {true,false,true,false,false,false,false} yields 5.
        this.days |= 1 << i;
      } else {
        this.days &= ~(1 << i);
      }
    }
  }

  // Index of the day in a week starting on Monday.
  public static int dayIndexOf(Calendar calendar) {
    // Calendar numbers Sunday as 1 through Saturday as 7, so adding 5 modulo 7 turns Monday (2)
    // into 0 and Sunday (1) into 6.
    return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
  }

  public static String[] getWeekdayNames() {
    DateFormatSymbols dfs = new DateFormatSymbols();
    String[] weekdayValues = dfs.getWeekdays();
    // getWeekdays is indexed by the Calendar day constants, so reading them from Monday to Sunday
    // reorders the names to the mask's order.
    return new String[]{
        weekdayValues[Calendar.MONDAY],
        weekdayValues[Calendar.TUESDAY],
        weekdayValues[Calendar.WEDNESDAY],
        weekdayValues[Calendar.THURSDAY],
        weekdayValues[Calendar.FRIDAY],
        weekdayValues[Calendar.SATURDAY],
        weekdayValues[Calendar.SUNDAY],
    };
  }

  public static String[] getShortWeekdayNames() {
    DateFormatSymbols dfs = new DateFormatSymbols();
    String[] weekdayValues = dfs.getShortWeekdays();
    return new String[]{
        weekdayValues[Calendar.MONDAY],
        weekdayValues[Calendar.TUESDAY],
        weekdayValues[Calendar.WEDNESDAY],
        weekdayValues[Calendar.THURSDAY],
        weekdayValues[Calendar.FRIDAY],
        weekdayValues[Calendar.SATURDAY],
        weekdayValues[Calendar.SUNDAY],
    };
  }
}
