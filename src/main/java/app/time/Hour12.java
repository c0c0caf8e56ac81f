/*
 * Converts a 24-hour value to a 12-hour value with an AM flag, and supplies the locale's AM and PM
 * markers, caching both in static fields.
 */
package app.time;

import java.text.DateFormatSymbols;

public final class Hour12 {
  public final int hour12;
  public final boolean isAm;

  public Hour12(int hour12, boolean isAm) {
    this.hour12 = hour12;
    this.isAm = isAm;
  }

  public static String amString;
  public static String pmString;

  /**
   * Midnight maps to 12 AM, hours 1 to 11 stay AM, noon is 12 PM, and later hours drop by 12, so
   * 13 becomes 1 PM.
   */
  public static Hour12 fromHour24(int hour24) {
    if (hour24 == 0) return new Hour12(12, true);
    if (hour24 > 0 && hour24 < 12) return new Hour12(hour24, true);
    if (hour24 == 12) return new Hour12(hour24, false);
    return new Hour12(hour24 - 12, false);
  }

  public static String getAmString() {
    // Either getter fills both cached strings from the default locale's DateFormatSymbols on first
    // use, so later calls reuse them.
    if (amString == null) {
      DateFormatSymbols dfs = new DateFormatSymbols();
      String[] amPmStrings = dfs.getAmPmStrings();
      amString = amPmStrings[0];
      pmString = amPmStrings[1];
    }
    return amString;
  }

  public static String getPmString() {
    if (pmString == null) {
      DateFormatSymbols dfs = new DateFormatSymbols();
      String[] amPmStrings = dfs.getAmPmStrings();
      amString = amPmStrings[0];
      pmString = amPmStrings[1];
    }
    return pmString;
  }
}
