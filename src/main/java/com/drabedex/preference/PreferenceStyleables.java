/*
 * Gathers the styleable arrays and attribute indices generated from the app's resources into one
 * class in the preference package, grouped by row type. Each int[] is the attribute set to pass to
 * obtainStyledAttributes, and each int after it is the position of one attribute in the TypedArray
 * that call returns.
 */
package com.drabedex.preference;

import com.drabedex.cymevik.R;

/** The attribute arrays that the preference rows read from their layout attributes (values/attrs_preference.xml). */
public final class PreferenceStyleables {
    /**
     * An index only means something with its own array: Preference_key used on a TypedArray
     * obtained with SeekBar would read a different slot.
     */
    public static final int[] Preference = R.styleable.Preference;
    public static final int Preference_key = R.styleable.Preference_key;
    public static final int Preference_cxPreferenceTitle = R.styleable.Preference_cxPreferenceTitle;
    public static final int Preference_cxPreferenceSummary = R.styleable.Preference_cxPreferenceSummary;

    public static final int[] ListPreference = R.styleable.ListPreference;
    public static final int ListPreference_entries = R.styleable.ListPreference_entries;
    public static final int ListPreference_entryValues = R.styleable.ListPreference_entryValues;

    public static final int[] SwitchPreference = R.styleable.SwitchPreference;
    public static final int SwitchPreference_cxSwitchSummaryOn = R.styleable.SwitchPreference_cxSwitchSummaryOn;
    public static final int SwitchPreference_cxSwitchSummaryOff = R.styleable.SwitchPreference_cxSwitchSummaryOff;

    public static final int[] SeekBar = R.styleable.SeekBar;
    public static final int SeekBar_singleValueSummary = R.styleable.SeekBar_singleValueSummary;
    public static final int SeekBar_multipleValuesSummary = R.styleable.SeekBar_multipleValuesSummary;
    public static final int SeekBar_valuesSummary = R.styleable.SeekBar_valuesSummary;
    public static final int SeekBar_maxValue = R.styleable.SeekBar_maxValue;
    public static final int SeekBar_values = R.styleable.SeekBar_values;
    public static final int SeekBar_summaries = R.styleable.SeekBar_summaries;
}
