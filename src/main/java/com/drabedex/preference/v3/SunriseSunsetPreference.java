package com.drabedex.preference.v3;

import android.content.Context;
import android.util.AttributeSet;

import com.drabedex.preference.Preference;
import com.drabedex.preference.PreferenceStrings;

/**
 * Row for a chime tied to a sun event. Holds the sun events a chime can follow and the coordinate
 * checks that stored locations go through.
 */
public class SunriseSunsetPreference extends Preference {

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

    public SunriseSunsetPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Latitude in degrees, -90 to 90. */
    public static boolean isValidLatitude(double latitude) {
        return latitude >= -90.0 && latitude <= 90.0;
    }

    /** Longitude in degrees, -180 to 180. */
    public static boolean isValidLongitude(double longitude) {
        return longitude >= -180.0 && longitude <= 180.0;
    }
}
