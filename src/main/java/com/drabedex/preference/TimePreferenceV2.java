/*
 * Stores a time of day as two ints, under key plus _hour_ and key plus _minutes_, and edits it
 * with a MaterialTimePicker opened by a click. The constructor loads the stored time, or one
 * minute from now, and installs a click listener that opens the picker and consumes the click. The
 * picker's positive button saves hour and minutes, notifies changeListener, remembers the picker's
 * input mode and refreshes the summary. Instance state carries both the stored time and the time
 * showing in the picker, so an open picker is reopened after restoration.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.google.gson.internal.i_2;

import java.util.Calendar;

public class TimePreferenceV2 extends Preference {
  public int timePickerTheme;
  public MaterialTimePicker timePickerDialog;
  public int hour;
  public int minutes;

  public TimePreferenceV2(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The default is one minute past now. Calendar.add rolls over, so 14:59 becomes 15:00 and
    // 23:59 becomes 00:00.
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.MINUTE, 1);
    if (!TextUtils.isEmpty(key)) {
      // Each part falls back to the default on its own when it is missing.
      this.setHour(preferences.getInt(key + "_hour_", cal.get(Calendar.HOUR_OF_DAY)));
      this.setMinutes(preferences.getInt(key + "_minutes_", cal.get(Calendar.MINUTE)));
    } else {
      this.setHour(cal.get(Calendar.HOUR_OF_DAY));
      this.setMinutes(cal.get(Calendar.MINUTE));
    }
    // Returns true, so the base class never calls onPreferenceSelected. A later
    // setOnPreferenceClickListener call replaces this listener, and the picker then no longer
    // opens on click.
    this.setOnPreferenceClickListener(() -> {
      showTimePicker(hour, minutes);
      return true;
    });
  }

  /**
   * For key "alarm", the mode is stored under "alarm_inputMode".
   */
  private String getInputModePreferenceKey() {
    return getKey() + "_inputMode";
  }

  public int getHour() {
    return this.hour;
  }

  public int getMinutes() {
    return this.minutes;
  }

  /**
   * Passes hour, minutes and whether the device uses 24-hour time to i_2.d, and shows the result
   * as the summary.
   */
  public final void updateSummary() {
    setSummary(i_2.d(hour, minutes, Boolean.valueOf(DateFormat.is24HourFormat(getContext()))));
  }

  /**
   * The context must be a FragmentActivity, because the picker is shown through its support
   * fragment manager. The input mode is read from the default SharedPreferences, not from
   * preferences, and defaults to the clock dial.
   */
  public final void showTimePicker(int hour, int minutes) {
    int savedInputMode = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(getInputModePreferenceKey(), MaterialTimePicker.INPUT_MODE_CLOCK);

    MaterialTimePicker.Builder timePickerBuilder = new MaterialTimePicker.Builder();
    timePickerBuilder.setTimeFormat(DateFormat.is24HourFormat(getContext())
                                    ? TimeFormat.CLOCK_24H
                                    : TimeFormat.CLOCK_12H);
    timePickerBuilder.setHour(hour);
    timePickerBuilder.setMinute(minutes);
    timePickerBuilder.setTitleText(getTitle());
    timePickerBuilder.setInputMode(savedInputMode);
    timePickerBuilder.setNegativeButtonText(PreferenceStrings.cx_button_close);
    // 0 means no theme was set, so the builder keeps its default.
    if (timePickerTheme != 0) {
      timePickerBuilder.setTheme(timePickerTheme);
    }

    timePickerDialog = timePickerBuilder.build();
    // Runs only on the positive button. It takes the picker's time and saves it if the key is
    // valid, then notifies changeListener and records the input mode even when the key is empty.
    View.OnClickListener okPressedListener = (v) -> {
      this.hour = timePickerDialog.getHour();
      this.minutes = timePickerDialog.getMinute();
      if (validateKey()) {
        preferences.edit().putInt(key + "_hour_", this.hour)
                   .putInt(key + "_minutes_", this.minutes).apply();
      }
      if (changeListener != null) {
        changeListener.onSharedPreferenceChanged(preferences, key);
      }
      // Remember the input mode the user last picked for this preference
      PreferenceManager
          .getDefaultSharedPreferences(getContext())
          .edit()
          .putInt(getInputModePreferenceKey(), timePickerDialog.getInputMode())
          .apply();
      updateSummary();
    };
    timePickerDialog.addOnPositiveButtonClickListener(okPressedListener);
    timePickerDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "TIMEPICKER_TAG");
  }

  /**
   * Restores the stored time and the summary, then reopens the picker at the time it showed when
   * state was saved, rather than at the stored time.
   */
  @Override public void onRestoreInstanceState(Parcelable state) {
    if (state == null || !state.getClass().equals(SavedState.class)) {
      super.onRestoreInstanceState(state);
    } else {
      SavedState ss = (SavedState) state;
      super.onRestoreInstanceState(ss.getSuperState());

      this.hour = ss.hour;
      this.minutes = ss.minutes;
      updateSummary();
      if (ss.dialogShowing) {
        showTimePicker(ss.pickerHour, ss.pickerMinutes);
      }
    }
  }

  /**
   * A ConditionalTimePreference returns the plain super state, which onRestoreInstanceState passes
   * straight to the superclass. For other instances, any existing picker is read and then
   * dismissed, and the restore path brings it back when dialogShowing was true.
   */
  @Override public Parcelable onSaveInstanceState() {
    Parcelable state = super.onSaveInstanceState();
    if (this instanceof ConditionalTimePreference) {
      return state;
    } else {
      SavedState ss = new SavedState(state);
      ss.hour = this.hour;
      ss.minutes = this.minutes;
      if (timePickerDialog != null) {
        ss.pickerHour = timePickerDialog.getHour();
        ss.pickerMinutes = timePickerDialog.getMinute();
        DialogFragment dialogFragment = timePickerDialog;
        ss.dialogShowing = dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing();
        dialogFragment.dismissAllowingStateLoss();
      }
      return ss;
    }
  }

  /**
   * setHour and setMinutes do not save to preferences; they only update the field and the summary.
   */
  public void setHour(int hour) {
    this.hour = hour;
    updateSummary();
  }

  /**
   * Uses the device's default time zone and drops the seconds and the date; for example, a
   * timestamp at 08:30:45 gives hour 8 and minutes 30. Nothing is saved.
   */
  public void setHourAndMinutes(long timeMs) {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(timeMs);
    this.hour = cal.get(Calendar.HOUR_OF_DAY);
    this.minutes = cal.get(Calendar.MINUTE);
    updateSummary();
  }

  public void setMinutes(int minutes) {
    this.minutes = minutes;
    updateSummary();
  }

  public void setTimePickerDialogTheme(int themeResourceId) {
    this.timePickerTheme = themeResourceId;
  }

  /**
   * Fields are written and read in the same order: dialogShowing as 1 or 0, then hour, minutes,
   * pickerHour and pickerMinutes. Changing one side requires changing the other.
   */
  public static class SavedState extends AbsSavedState {
    public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      public SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
    public boolean dialogShowing;
    public int hour;
    public int minutes;
    public int pickerHour;
    public int pickerMinutes;

    @TargetApi(24) public SavedState(Parcel p, ClassLoader c) {
      super(p, c);
      this.dialogShowing = p.readInt() == 1;
      this.hour = p.readInt();
      this.minutes = p.readInt();
      this.pickerHour = p.readInt();
      this.pickerMinutes = p.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeInt(this.dialogShowing ? 1 : 0);
      dest.writeInt(this.hour);
      dest.writeInt(this.minutes);
      dest.writeInt(this.pickerHour);
      dest.writeInt(this.pickerMinutes);
    }

    public SavedState(Parcelable superState) {
      super(superState);
    }
  }
}
