/*
 * Builds a settings row as a vertical LinearLayout that holds title, summary, error and tag texts,
 * plus widget frames where subclasses put their controls. The constructor inflates the layout,
 * finds the child views and then calls the overridable readAttributes, so a subclass override runs
 * before that subclass's own fields are set. A click on the outer container goes to clickListener,
 * which first offers it to preferenceClickListener and calls onPreferenceSelected only when that
 * listener is absent or returns false. Subclasses read and write values through the preferences
 * field, which starts as the app's default SharedPreferences, and they report writes through
 * changeListener.
 */
package com.drabedex.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.textview.MaterialTextView;

public class Preference extends LinearLayout {
  public final ViewGroup outerContainer;
  public final ViewGroup innerLayout;
  /**
   * Moves focus to innerLayout for a ConditionalTimePreference and to outerContainer for anything
   * else, then dispatches the click. A PreferenceClickListener that returns true consumes the
   * click, and onPreferenceSelected is skipped.
   */
  public final View.OnClickListener clickListener = view -> {
    getKey();
    getTitle();
    if (this instanceof ConditionalTimePreference) {
      Preference.this.innerLayout.requestFocus();
    } else {
      Preference.this.outerContainer.requestFocus();
    }
    if (Preference.this.preferenceClickListener != null) {
      if (!Preference.this.preferenceClickListener.onPreferenceClick()) {
        Preference.this.onPreferenceSelected();
      }
    } else {
      Preference.this.onPreferenceSelected();
    }
  };
  public final MaterialTextView titleView;
  public final MaterialTextView summaryView;
  public final MaterialTextView errorView;
  public final MaterialTextView tagView;
  /**
   * When set, it replaces the default title toast; see longClickListener.
   */
  public OnLongClickListener additionalLongClickListener;
  /**
   * Stays null unless the XML key attribute is non-empty or setKey is called; getKey turns null or
   * empty into an empty string.
   */
  public String key;
  public SharedPreferences preferences;
  public SharedPreferences.OnSharedPreferenceChangeListener changeListener;
  public PreferenceClickListener preferenceClickListener;
  /**
   * Holds the last text given to setSummary or setSummary2. onAttachedToWindow uses this field,
   * not the view's current text, to decide whether the summary is visible.
   */
  public String summaryText;
  /**
   * When additionalLongClickListener is set, the long click is always consumed and that listener's
   * return value is ignored. Otherwise the title is shown as a long toast, and the method returns
   * false only when the title is empty, so the event falls through.
   */
  public final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
    public boolean onLongClick(View v) {
      if (additionalLongClickListener != null) {
        additionalLongClickListener.onLongClick(v);
        return true;
      } else if (titleView != null && !TextUtils.isEmpty(titleView.getText())) {
        Toast.makeText(getContext(), titleView.getText(), Toast.LENGTH_LONG).show();
        return true;
      } else {
        return false;
      }
    }
  };

  public Preference(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
        PreferenceLayouts.cx_preference, this, true);
    setOrientation(LinearLayout.VERTICAL);
    // This is the default store; setSharedPreferences can replace it before any value is read or
    // written.
    preferences = PreferenceManager.getDefaultSharedPreferences(context);

    context.getResources();

    titleView = findViewById(android.R.id.title);
    summaryView = findViewById(android.R.id.summary);
    errorView = findViewById(PreferenceIds.cx_preference_txtError);
    tagView = findViewById(PreferenceIds.preference_txtTag);
    innerLayout = findViewById(PreferenceIds.preference_layInnerLayout);
    // readAttributes runs before outerContainer is assigned, so overrides must not touch
    // outerContainer. It may call setSummary, which relies on summaryView being found above.
    readAttributes(context, attrs);
    outerContainer = findViewById(PreferenceIds.preference_layOuterContainer);
    // ConditionalTimePreference instances get no click or long-click handling here; calling
    // setPreferenceAsClickable(true) attaches both later.
    if (!(this instanceof ConditionalTimePreference)) {
      outerContainer.setOnClickListener(clickListener);
      outerContainer.setOnLongClickListener(longClickListener);
    }
  }

  public final void updateTitleVisibility() {
    if (TextUtils.isEmpty(getTitle())) {
      titleView.setVisibility(View.GONE);
    } else {
      titleView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * An empty key or title attribute leaves the current value as it is. A summary attribute is
   * applied even when it is empty, and an empty one hides the summary view.
   */
  public void readAttributes(Context context, AttributeSet attrs) {
    TypedArray attributes = context.obtainStyledAttributes(attrs, PreferenceStyleables.Preference);
    String keyTmp = attributes.getString(PreferenceStyleables.Preference_key);
    if (!TextUtils.isEmpty(keyTmp)) {
      key = keyTmp;
    }
    String title = attributes.getString(PreferenceStyleables.Preference_cxPreferenceTitle);
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
    String summary = attributes.getString(PreferenceStyleables.Preference_cxPreferenceSummary);
    if (summary != null) {
      setSummary(summary);
    }
    attributes.recycle();
  }

  /**
   * When key is null or empty, this warns with a short toast and a log entry naming the class and
   * title, then returns false. Subclasses check it before each write, so a row without a key never
   * stores a value.
   */
  public final boolean validateKey() {
    if (TextUtils.isEmpty(key)) {
      Toast.makeText(getContext(),
          getClass().getName() + " " + "'" + getTitle() + "'" + " has empty Key value",
          Toast.LENGTH_SHORT).show();
      Log.w("cx_Prf",
          getClass().getName() + " " + "'" + getTitle() + "'" + " has empty Key value");
      return false;
    }
    return true;
  }

  // Called on click when no click listener consumed the event; subclasses override it.
  public void onPreferenceSelected() {
  }

  public String getKey() {
    if (!TextUtils.isEmpty(key)) {
      return key;
    } else {
      return "";
    }
  }

  /**
   * Returns the summary as a String, converting a SpannableString with toString first.
   */
  public String getSummary() {
    return summaryView.getText() instanceof SpannableString
        ? ((SpannableString) summaryView.getText()).toString()
        : (String) summaryView.getText();
  }

  public String getTitle() {
    return titleView.getText() instanceof SpannableString
        ? ((SpannableString) titleView.getText()).toString()
        : (String) titleView.getText();
  }

  /**
   * Reapplies visibility when the view is attached: the title follows the title view's current
   * text, and the summary follows summaryText.
   */
  @Override public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    updateTitleVisibility();

    if (TextUtils.isEmpty(summaryText)) {
      summaryView.setVisibility(View.GONE);
    } else {
      summaryView.setVisibility(View.VISIBLE);
    }
  }

  public void setAdditionalPreferenceLongClickListener(OnLongClickListener onLongClickListener) {
    additionalLongClickListener = onLongClickListener;
  }

  /**
   * Passes the enabled state down to the outer container, the inner text views, both widget frames
   * and each frame's direct children. Deeper descendants are not visited.
   */
  @Override public void setEnabled(boolean isEnabled) {
    super.setEnabled(isEnabled);
    outerContainer.setEnabled(isEnabled);
    setEnabledToInnerLayout(isEnabled);

    ViewGroup widget_frame = findViewById(android.R.id.widget_frame);
    if (widget_frame != null) {
      widget_frame.setEnabled(isEnabled);
      for (int i = 0; i < widget_frame.getChildCount(); i++) {
        widget_frame.getChildAt(i).setEnabled(isEnabled);
      }
    }
    ViewGroup widget_frame2 = findViewById(PreferenceIds.preference_widget_frame2);
    if (widget_frame2 != null) {
      widget_frame2.setEnabled(isEnabled);
      for (int i = 0; i < widget_frame2.getChildCount(); i++) {
        widget_frame2.getChildAt(i).setEnabled(isEnabled);
      }
    }
  }

  public void setEnabledToInnerLayout(boolean isEnabled) {
    innerLayout.setEnabled(isEnabled);
    titleView.setEnabled(isEnabled);
    summaryView.setEnabled(isEnabled);
    tagView.setEnabled(isEnabled);
  }

  /**
   * A null or empty error hides the error row; the old text stays in the view but is not shown.
   */
  public void setError(String error) {
    if (TextUtils.isEmpty(error)) {
      errorView.setVisibility(View.GONE);
    } else {
      errorView.setVisibility(View.VISIBLE);
      errorView.setText(error);
    }
  }

  public void setExternalBackgroundResId(int resId) {
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setListPosition(int position) {
  }

  public void setOnPreferenceChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
    this.changeListener = listener;
  }

  public void setOnPreferenceClickListener(PreferenceClickListener clickListener) {
    this.preferenceClickListener = clickListener;
  }

  /**
   * Turning this on restores both listeners and sets the theme's selectableItemBackground as the
   * background. getResourceId falls back to 0, which clears the background when the theme lacks
   * that attribute. Turning it off removes the listeners and the background.
   */
  public void setPreferenceAsClickable(boolean isClickable) {
    if (isClickable) {
      outerContainer.setOnClickListener(clickListener);
      outerContainer.setOnLongClickListener(longClickListener);
      int[] attrs = new int[] { PreferenceAttrs.selectableItemBackground };

      TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
      outerContainer.setBackgroundResource(typedArray.getResourceId(0, 0));
      typedArray.recycle();
    } else {
      outerContainer.setOnClickListener(null);
      outerContainer.setOnLongClickListener(null);
      outerContainer.setBackgroundResource(0);
    }
  }

  public void setResources(Resources resources) {
  }

  public void setSharedPreferences(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  public void setSummary(int summaryId) {
    this.setSummary(getContext().getString(summaryId));
  }

  /**
   * Shows the summary only when the text is non-empty.
   */
  public void setSummary(String summary) {
    this.summaryText = summary;
    summaryView.setText(summary);
    if (!TextUtils.isEmpty(summaryText)) {
      summaryView.setVisibility(View.VISIBLE);
    } else {
      summaryView.setVisibility(View.GONE);
    }
  }

  /**
   * Renders the summary as HTML and makes its links clickable through LinkMovementMethod. Unlike
   * setSummary, it leaves visibility alone until the next onAttachedToWindow.
   */
  public void setSummary2(String summary) {
    this.summaryText = summary;
    summaryView.setText(Html.fromHtml(summary));
    summaryView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  public void setSummaryColorStateList(ColorStateList summary) {
    summaryView.setTextColor(summary);
  }

  /**
   * Any exception from setTypeface is swallowed, and the previous font stays.
   */
  public void setSummaryFont(Typeface typeface) {
    try {
      summaryView.setTypeface(typeface);
    } catch (Exception ignored) {
    }
  }

  /**
   * An empty tag hides the tag view; the earlier text is kept but not shown.
   */
  public void setTag(String tag) {
    if (TextUtils.isEmpty(tag)) {
      tagView.setVisibility(View.GONE);
    } else {
      tagView.setVisibility(View.VISIBLE);
      tagView.setText(tag);
    }
  }

  /**
   * Title visibility follows the new text, so an empty title hides the view.
   */
  public void setTitle(String title) {
    titleView.setText(title);
    updateTitleVisibility();
  }

  public void setTitle(int titleId) {
    String title = getContext().getString(titleId);
    titleView.setText(title);
    updateTitleVisibility();
  }

  public void setTitleColorStateList(ColorStateList titles) {
    titleView.setTextColor(titles);
  }

  public void setTitleFont(Typeface typeface) {
    try {
      titleView.setTypeface(typeface);
    } catch (Exception ignored) {
    }
  }

  public void setUseDarkAppTheme(boolean isDark) {
  }

  /**
   * A null drawable is ignored. Otherwise every child of widget_frame is removed before the image
   * is added, including a switch that SwitchPreference placed there.
   */
  public void setWidgetImageDrawable(Drawable drawable) {
    if (drawable != null) {
      ImageView image = new ImageView(getContext());
      image.setImageDrawable(drawable);
      ViewGroup widget_frame = findViewById(android.R.id.widget_frame);
      widget_frame.removeAllViews();
      widget_frame.addView(image);
    }
  }

  /**
   * Only positive resource ids are used; 0 or a negative id leaves the frame unchanged.
   */
  public void setWidgetImageResId(int resId) {
    if (resId > 0) {
      ImageView image = new ImageView(getContext());
      image.setImageResource(resId);
      ViewGroup widget_frame = findViewById(android.R.id.widget_frame);
      widget_frame.removeAllViews();
      widget_frame.addView(image);
    }
  }
}
