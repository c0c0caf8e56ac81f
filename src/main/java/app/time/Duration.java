/*
 * Splits a millisecond span into days, hours, minutes, seconds and milliseconds and renders it as
 * short localized text. The constructor fills the fields once. format then joins the nonzero parts
 * chosen by its flags, using lower-cased string resources from the given Context, and falls back
 * to a zero value when nothing was written.
 */
package app.time;

import android.content.Context;

import app.resource.ids.StringResources;

import java.util.Locale;

public final class Duration {

  public int days;
  public int hours;
  public int minutes;
  public int seconds;
  public int millis;

  /**
   * Each field is the span divided by its unit and reduced modulo the next unit, so 90,061,001 ms
   * gives 1 day, 1 hour, 1 minute, 1 second and 1 ms. Days are reduced modulo 365, so they range
   * from 0 to 364. A zero or negative span leaves every field at 0.
   */
  public Duration(long t) {
    if (t > 0L) {
      days = (int) (t / (1000 * 60 * 60 * 24) % 365);
      hours = (int) (t / (1000 * 60 * 60) % 24);
      minutes = (int) (t / (1000 * 60) % 60);
      seconds = (int) (t / 1000 % 60);
      millis = (int) (t % 1000);
    }
  }

  public String format(
      boolean includeHours, boolean includeMinutes, boolean includeSeconds, boolean includeMilliseconds, Context context) {
    StringBuilder stringBuilder = new StringBuilder();
    Locale defaultLocale = Locale.getDefault();

    // Days are written whenever they are positive, whatever the flags are.
    if (days > 0) {
      if (days == 1) stringBuilder.append(days + " " + context.getString(
          StringResources.cx_utils_calendar_short_day).toLowerCase(defaultLocale));
      else stringBuilder.append(days + " " + context.getString(
          StringResources.cx_utils_calendar_short_days).toLowerCase(defaultLocale));
    }

    if (includeHours) {
      if (hours > 0) {
        // A space is added only when something precedes it, so parts are separated by exactly one
        // space and none appears at the start.
        if (stringBuilder.length() > 0) stringBuilder.append(" ");
        if (hours == 1) stringBuilder.append(hours + " " + context.getString(
            StringResources.cx_utils_calendar_short_hour).toLowerCase(defaultLocale));
        else stringBuilder.append(hours + " " + context.getString(
            StringResources.cx_utils_calendar_short_hours).toLowerCase(defaultLocale));
      }
    }

    if (includeMinutes) {
      if (minutes > 0) {
        if (stringBuilder.length() > 0) stringBuilder.append(" ");
        if (minutes == 1) stringBuilder.append(minutes + " " + context.getString(
            StringResources.cx_utils_calendar_short_minutes).toLowerCase(defaultLocale));
        else stringBuilder.append(minutes + " " + context.getString(
            StringResources.cx_utils_calendar_short_minutes).toLowerCase(defaultLocale));
      }
    }

    if (includeSeconds) {
      if (seconds > 0) {
        if (stringBuilder.length() > 0) stringBuilder.append(" ");
        stringBuilder.append(seconds + " " + context.getString(
            StringResources.cx_utils_calendar_short_seconds).toLowerCase(defaultLocale));
      }
    }

    if (includeMilliseconds) {
      if (millis != 0) {

        if (stringBuilder.length() > 0) stringBuilder.append(" ");

        stringBuilder.append(millis + " " + context.getString(
            StringResources.cx_utils_calendar_short_milliseconds).toLowerCase(defaultLocale));
      }
    }

    // When every included part was zero, the smallest included unit among seconds, minutes and
    // hours is shown as 0. If only milliseconds were requested, the result stays empty.
    if (stringBuilder.length() == 0) {
      if (includeSeconds) {
        stringBuilder.append("0 " + context.getString(StringResources.cx_utils_calendar_short_seconds).toLowerCase(
            defaultLocale));
      }
      else if (includeMinutes) {
        stringBuilder.append("0 " + context.getString(StringResources.cx_utils_calendar_short_minutes).toLowerCase(
            defaultLocale));
      }
      else if (includeHours) {
        stringBuilder.append("0 " + context.getString(StringResources.cx_utils_calendar_short_hours).toLowerCase(
            defaultLocale));
      }
    }

    return stringBuilder.toString();
  }
}
