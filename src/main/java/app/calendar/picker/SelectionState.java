package app.calendar.picker;

public final class SelectionState {
  /**
   * Both bounds stay 0 until a caller assigns them.
   */
  public long rangeStart;
  public long rangeEnd;

  static {
    // Makes sure CalendarSelection is initialized together with this class.
    int defaultValue = CalendarSelection.defaultValue;
  }
}
