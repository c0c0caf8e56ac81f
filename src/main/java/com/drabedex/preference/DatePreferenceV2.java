package com.drabedex.preference;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date row, the counterpart of TimePreferenceV2: a click opens a MaterialDatePicker, and a confirmed
 * pick moves the held time (epoch millis) to the picked day, keeping its time of day. The picker
 * shows the months from minDate to maxDate and accepts days from minSelectionDate on (0 for no
 * bound). The time is stored as a long under key.
 */
public class DatePreferenceV2 extends Preference {
  public long minDate;
  public long maxDate;
  public long minSelectionDate;
  public long date;

  public DatePreferenceV2(Context context, AttributeSet attrs) {
    super(context, attrs);
    setDate(System.currentTimeMillis());
    // As in TimePreferenceV2, consuming the click means a click only opens the picker.
    this.setOnPreferenceClickListener(() -> {
      showDatePicker();
      return true;
    });
  }

  public long getDate() {
    return date;
  }

  /** Sets the held time and the summary; nothing is saved. */
  public void setDate(long timeMs) {
    this.date = timeMs;
    setSummary(DateFormat.getDateFormat(getContext()).format(timeMs));
  }

  public void setMinSelectionDate(long timeMs) {
    this.minSelectionDate = timeMs;
  }

  public final void showDatePicker() {
    CalendarConstraints.Builder constraints = new CalendarConstraints.Builder();
    if (minDate != 0) {
      constraints.setStart(toUtcDay(minDate));
    }
    if (maxDate != 0) {
      constraints.setEnd(toUtcDay(maxDate));
    }
    if (minSelectionDate != 0) {
      constraints.setValidator(DateValidatorPointForward.from(toUtcDay(minSelectionDate)));
    }
    MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker()
        .setTitleText(getTitle())
        .setSelection(toUtcDay(date))
        .setCalendarConstraints(constraints.build())
        .build();
    picker.addOnPositiveButtonClickListener(selection -> {
      // The picker gives the day as UTC midnight; it replaces the local date of the held time.
      Calendar picked = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
      picked.setTimeInMillis(selection);
      Calendar local = Calendar.getInstance();
      local.setTimeInMillis(date);
      local.set(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
      setDate(local.getTimeInMillis());
      if (validateKey()) {
        preferences.edit().putLong(key, date).apply();
      }
      if (changeListener != null) {
        changeListener.onSharedPreferenceChanged(preferences, key);
      }
    });
    // As in TimePreferenceV2, the context must be a FragmentActivity.
    picker.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "DATEPICKER_TAG");
  }

  /** UTC midnight of the local day of timeMs, the form MaterialDatePicker works in. */
  public static long toUtcDay(long timeMs) {
    Calendar local = Calendar.getInstance();
    local.setTimeInMillis(timeMs);
    Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    utc.clear();
    utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
    return utc.getTimeInMillis();
  }
}
