package com.drabedex.preference.v3;

import android.content.Context;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Date;

import app.fragment.StringIds;
import app.geo.GeoPoint;
import app.ui.ClickCallbacks;
import com.drabedex.preference.PreferenceStrings;

/**
 * Row for a chime tied to a sun event. Holds the sun events a chime can follow and the coordinate
 * checks that stored locations go through. Its dialog picks the event, the offset in minutes and
 * the place (latitude, longitude); the summary names the event with a sample time.
 */
public class SunriseSunsetPreference extends DialogPreference implements ClickCallbacks {

    /** The sun event a chime follows; NONE for a chime at a fixed time. */
    public enum SunEvent {
        NONE,
        DAWN,
        SUNRISE,
        SUNSET,
        DUSK;

        /** The event's name as the chime texts say it; "" for NONE. */
        public String getName(Context context) {
            switch (this) {
                case DAWN:
                    return context.getString(PreferenceStrings.cx_preferences_sunrisesunset_Dawn);
                case SUNRISE:
                    return context.getString(PreferenceStrings.cx_preferences_sunrisesunset_Sunrise);
                case SUNSET:
                    return context.getString(PreferenceStrings.cx_preferences_sunrisesunset_Sunset);
                case DUSK:
                    return context.getString(PreferenceStrings.cx_preferences_sunrisesunset_Dusk);
                default:
                    return "";
            }
        }
    }

    public GeoPoint location;
    public SunEvent sunEvent = SunEvent.NONE;
    public int minutesChange;
    /** The next time of the chime, shown as the sample time; 0 or less for none. */
    public long calendar;

    public RadioGroup eventGroup;
    public EditText offsetEdit, latitudeEdit, longitudeEdit;

    public SunriseSunsetPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdditionalView(buildDialogView(context));
        setDialogBuildListener(this);
    }

    /** Latitude in degrees, -90 to 90. */
    public static boolean isValidLatitude(double latitude) {
        return latitude >= -90.0 && latitude <= 90.0;
    }

    /** Longitude in degrees, -180 to 180. */
    public static boolean isValidLongitude(double longitude) {
        return longitude >= -180.0 && longitude <= 180.0;
    }

    private View buildDialogView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        eventGroup = new RadioGroup(context);
        // The radio button ids are the ordinals of the events, NONE (0) has none.
        for (SunEvent event : SunEvent.values()) {
            if (event == SunEvent.NONE) continue;
            RadioButton button = new RadioButton(context);
            button.setId(event.ordinal());
            button.setText(event.getName(context));
            eventGroup.addView(button);
        }
        root.addView(eventGroup);
        offsetEdit = addNumberField(root, context, InputType.TYPE_NUMBER_FLAG_SIGNED);
        latitudeEdit = addNumberField(root, context, InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        longitudeEdit = addNumberField(root, context, InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return root;
    }

    private static EditText addNumberField(LinearLayout root, Context context, int flags) {
        EditText edit = new EditText(context);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | flags);
        root.addView(edit);
        return edit;
    }

    /** The dialog view was built: nothing to look up, the fields are this preference's own. */
    @Override
    public final void onCloseClick(View root) {
        restoringDialog = false;
    }

    /** The dialog opens on the current values. */
    @Override
    public final void onQuitClick(View root) {
        if (sunEvent == SunEvent.NONE) {
            eventGroup.clearCheck();
        } else {
            eventGroup.check(sunEvent.ordinal());
        }
        offsetEdit.setText(Integer.toString(minutesChange));
        latitudeEdit.setText(location != null ? location.latitude.toString() : "");
        longitudeEdit.setText(location != null ? location.longitude.toString() : "");
    }

    /** Only a positive result commits; coordinates out of range or unreadable keep the old place. */
    @Override
    public final void persistDialogResult(boolean shouldPersist) {
        if (!shouldPersist) {
            return;
        }
        int checked = eventGroup.getCheckedRadioButtonId();
        sunEvent = checked > 0 ? SunEvent.values()[checked] : SunEvent.NONE;
        try {
            minutesChange = Integer.parseInt(offsetEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            minutesChange = 0;
        }
        try {
            double lat = Double.parseDouble(latitudeEdit.getText().toString().trim());
            double lon = Double.parseDouble(longitudeEdit.getText().toString().trim());
            if (isValidLatitude(lat) && isValidLongitude(lon)) {
                location = new GeoPoint(lat, lon);
            }
        } catch (NumberFormatException e) {
            // Left as it was.
        }
        setSummary(getSelectedOptionWithSampleTime());
        if (changeListener != null) {
            changeListener.onSharedPreferenceChanged(preferences, key);
        }
    }

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public SunEvent getSunriseSunsetOption() {
        return sunEvent;
    }

    public void setSunriseSunsetOption(SunEvent event) {
        this.sunEvent = event != null ? event : SunEvent.NONE;
    }

    public int getMinutesChange() {
        return minutesChange;
    }

    public void setMinutesChange(int minutes) {
        this.minutesChange = minutes;
    }

    public void setCalendar(long timeMillis) {
        this.calendar = timeMillis;
    }

    /** The event with its signed offset in minutes, and the sample time in brackets when one is known; "" for NONE. */
    public String getSelectedOptionWithSampleTime() {
        if (sunEvent == SunEvent.NONE) {
            return "";
        }
        String text = sunEvent.getName(getContext());
        if (minutesChange != 0) {
            text = text + " " + (minutesChange > 0 ? "+" : "") + minutesChange + " "
                    + getContext().getString(StringIds.cx_utils_calendar_short_minutes);
        }
        if (calendar > 0) {
            text = text + " (" + DateFormat.getTimeFormat(getContext()).format(new Date(calendar)) + ")";
        }
        return text;
    }
}
