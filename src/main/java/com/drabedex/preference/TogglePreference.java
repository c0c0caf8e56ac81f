package com.drabedex.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * On/off row of the settings and chime editor screens: a SwitchPreference under the name those
 * screens use.
 */
public class TogglePreference extends SwitchPreference {

  public TogglePreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
