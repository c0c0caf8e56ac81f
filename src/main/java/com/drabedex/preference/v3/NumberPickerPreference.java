package com.drabedex.preference.v3;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import app.ui.ClickCallbacks;

/**
 * Whole number between minValue and maxValue, picked in the dialog's NumberPicker and shown as the
 * summary. A confirmed pick is stored as an int under the key (when one is set) and reported to the
 * change listener; setValue only sets the value and summary.
 */
public class NumberPickerPreference extends DialogPreference implements ClickCallbacks {
    public final NumberPicker picker;
    public int minValue;
    public int maxValue = 100;
    public int value;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        setAdditionalView(picker);
        setDialogBuildListener(this);
        setValue(value);
    }

    @Override
    public void onCloseClick(View view) {
    }

    @Override
    public void onQuitClick(View view) {
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(value);
    }

    @Override
    public void persistDialogResult(boolean shouldPersist) {
        if (!shouldPersist) {
            return;
        }
        picker.clearFocus();
        setValue(picker.getValue());
        if (!TextUtils.isEmpty(key)) {
            preferences.edit().putInt(key, value).apply();
        }
        if (changeListener != null) {
            changeListener.onSharedPreferenceChanged(preferences, key);
        }
    }

    public int getValue() {
        return value;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setValue(int value) {
        this.value = value;
        setSummary(Integer.toString(value));
    }
}
