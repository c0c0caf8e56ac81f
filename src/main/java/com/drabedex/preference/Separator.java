/*
 * Inflates a section header row with one title text view. It fills that view from the
 * cxPreferenceTitle attribute when the attribute is non-empty.
 */
package com.drabedex.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Separator extends LinearLayout {
  public final TextView titleView;

  public Separator(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
        PreferenceLayouts.preference_separator_material, this, true);
    titleView = findViewById(PreferenceIds.cac_preference_separator_txtMain);
    // Reads the same styleable as Preference, so header XML uses the same title attribute. The
    // TypedArray is recycled once it has been read.
    TypedArray attributes = context.obtainStyledAttributes(attrs, PreferenceStyleables.Preference);
    String title = attributes.getString(PreferenceStyleables.Preference_cxPreferenceTitle);
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
    attributes.recycle();
  }

  /**
   * Has the same effect as setTitleColor: both set the title's text colour.
   */
  public void setTextColor(int color) {
    this.titleView.setTextColor(color);
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  public void setTitle(int titleId) {
    String title = getContext().getString(titleId);
    titleView.setText(title);
  }

  public void setTitleColor(int color) {
    titleView.setTextColor(color);
  }
}
