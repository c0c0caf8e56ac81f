/*
 * Adds an on/off switch to a preference row, placed in the base layout's widget frame and backed
 * by a boolean stored under key. The checked field mirrors the switch. A user tap on the row or on
 * the switch ends in onUserToggled, which saves the value, updates the summary and notifies
 * changeListener. setChecked and setKey change the switch with its listener detached, so
 * programmatic updates skip that path. SavedState carries checked across view state restoration.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.customview.view.AbsSavedState;

import com.google.android.material.materialswitch.MaterialSwitch;

public class SwitchPreference extends Preference implements CompoundButton.OnCheckedChangeListener {
  public final MaterialSwitch switchView;
  public String summaryOn;
  public String summaryOff;
  /**
   * Defaults to false and is loaded from preferences only when a key is present.
   */
  public boolean checked;

  public SwitchPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    switchView =
        (MaterialSwitch) LayoutInflater.from(getContext()).inflate(PreferenceLayouts.preference_control_switch, null);
    switchView.setOnCheckedChangeListener(this);
    ((ViewGroup) findViewById(android.R.id.widget_frame)).addView(switchView);

    // key was filled by readAttributes during the super constructor, so the stored value can be
    // read here.
    if (!TextUtils.isEmpty(key)) {
      this.checked = preferences.getBoolean(key, false);
    }
    switchView.setChecked(checked);
  }

  /**
   * Runs inside the Preference constructor, before switchView exists and before checked is loaded.
   * updateSummary therefore sees checked as false and shows summaryOff when both summaries are
   * set.
   */
  @Override public final void readAttributes(Context context, AttributeSet attrs) {
    super.readAttributes(context, attrs);

    TypedArray attributes = context.obtainStyledAttributes(attrs, PreferenceStyleables.SwitchPreference);
    String summaryOn = attributes.getString(PreferenceStyleables.SwitchPreference_cxSwitchSummaryOn);
    if (!TextUtils.isEmpty(summaryOn)) {
      this.summaryOn = summaryOn;
    }
    String summaryOff = attributes.getString(PreferenceStyleables.SwitchPreference_cxSwitchSummaryOff);
    if (!TextUtils.isEmpty(summaryOff)) {
      this.summaryOff = summaryOff;
    }
    updateSummary();
    attributes.recycle();
  }

  /**
   * A row click flips checked and pushes it to the switch; the resulting onCheckedChanged call
   * does the saving.
   */
  @Override public final void onPreferenceSelected() {
    checked = !checked;
    switchView.setChecked(checked);
    // onCheckedChanged is automatically called, save the values there
  }

  /**
   * Treats the switch as the source of truth and moves focus to innerLayout. It saves only when
   * validateKey passes, but notifies changeListener even when nothing was saved.
   */
  public final void onUserToggled() {
    this.checked = switchView.isChecked();
    if (!innerLayout.hasFocus()) {
      innerLayout.requestFocus();
    }
    if (validateKey()) {
      preferences.edit().putBoolean(key, checked).apply();
    }
    updateSummary();
    if (changeListener != null) {
      changeListener.onSharedPreferenceChanged(preferences, key);
    }
  }

  /**
   * Does nothing unless both summaryOn and summaryOff are non-empty, so setting only one never
   * replaces the summary.
   */
  public final void updateSummary() {
    if (!TextUtils.isEmpty(summaryOn) && !TextUtils.isEmpty(summaryOff)) {
      if (checked) {
        setSummary(summaryOn);
      } else {
        setSummary(summaryOff);
      }
    }
  }

  /**
   * A PreferenceClickListener that returns true vetoes the toggle: the switch is set to the
   * opposite of its new state, which brings back what it showed before. Otherwise the change goes
   * through onUserToggled.
   */
  @Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    final PreferenceClickListener clickListener = preferenceClickListener;
    if (clickListener != null) {
      if (!clickListener.onPreferenceClick()) {
        onUserToggled();
      } else {
        switchView.setChecked(!switchView.isChecked());
      }
    } else {
      onUserToggled();
    }
  }

  /**
   * Only an exact SavedState is unpacked; any other state, null included, goes to the superclass
   * unchanged. checked is applied to the switch after the super state is restored.
   */
  @Override public final void onRestoreInstanceState(Parcelable state) {
    if (state == null || !state.getClass().equals(SavedState.class)) {
      super.onRestoreInstanceState(state);
    } else {
      SavedState ss = (SavedState) state;
      checked = ss.checked;
      super.onRestoreInstanceState(ss.getSuperState());
      switchView.setChecked(checked);
    }
  }

  @Override public final Parcelable onSaveInstanceState() {
    Parcelable state = super.onSaveInstanceState();
    final SavedState ss = new SavedState(state);
    ss.checked = checked;
    return ss;
  }

  /**
   * Saves first, then sets the switch with its listener removed, so neither the click listener nor
   * changeListener is called. The summary is refreshed last.
   */
  public void setChecked(boolean checked) {
    this.checked = checked;
    if (validateKey()) {
      preferences.edit().putBoolean(key, this.checked).apply();
    }
    switchView.setOnCheckedChangeListener(null);
    switchView.setChecked(this.checked);
    switchView.setOnCheckedChangeListener(this);
    updateSummary();
  }

  @Override public void setEnabled(boolean isEnabled) {
    super.setEnabled(isEnabled);
    switchView.setEnabled(isEnabled);
  }

  /**
   * An empty key leaves checked and the switch as they were. Otherwise the stored value, or false
   * when absent, is loaded without triggering the listener.
   */
  @Override public void setKey(String key) {
    super.setKey(key);
    if (TextUtils.isEmpty(this.key)) {
      return;
    }
    checked = preferences.getBoolean(this.key, false);
    switchView.setOnCheckedChangeListener(null);
    switchView.setChecked(checked);
    switchView.setOnCheckedChangeListener(this);
    updateSummary();
  }

  /**
   * writeToParcel and the Parcel constructor must use the same order: the super state first, then
   * checked as an int, where 1 means true and 0 means false.
   */
  public static class SavedState extends AbsSavedState {
    public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      // Both overloads use this class's own loader rather than the one passed in.
      public SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
    public boolean checked;

    @TargetApi(24) public SavedState(Parcel p, ClassLoader c) {
      super(p, c);
      this.checked = p.readInt() == 1;
    }

    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeInt(this.checked ? 1 : 0);
    }

    public SavedState(Parcelable superState) {
      super(superState);
    }
  }
}
