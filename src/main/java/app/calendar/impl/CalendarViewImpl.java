/*
 * Final subclass of CalendarViewBase that adds no members of its own.
 */
package app.calendar.impl;

import app.calendar.base.CalendarViewBase;

public final class CalendarViewImpl extends CalendarViewBase {
}
