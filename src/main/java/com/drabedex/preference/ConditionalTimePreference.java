package com.drabedex.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Time row that another control switches on and off: Preference gives it no listeners on the
 * outer container and moves focus to the inner layout, and it keeps no saved state of its own.
 */
public class ConditionalTimePreference extends TimePreferenceV2 {

  public ConditionalTimePreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
