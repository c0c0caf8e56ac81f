package app.calendar.base;

/**
 * Base of the calendar component that the flavour application hands to ServiceRegistry.cache.
 * Nothing reads it back; it carries no state of its own.
 */
public abstract class CalendarViewBase {
}
