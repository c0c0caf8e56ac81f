/*
 * Holds the sun-based timing of a chime schedule. The event is stored as four flag bits in the
 * owning schedule's flags, so reads and writes here act directly on that schedule. The location
 * and minute offset are kept in the form "lat;lon;offset", written by serialize and read by
 * parseLocation. getDisplayText prefers customText and otherwise builds a sentence with
 * HourlyTtsTexts.formatOffsetText.
 */
package app.chime2;

import android.content.Context;
import android.text.TextUtils;

import app.geo.GeoPoint;
import utils.DeviceUtils;
import com.drabedex.preference.PreferenceStrings;
import com.drabedex.preference.v3.SunriseSunsetPreference;

public final class SunEventSettings {
    public final ChimeSchedule alnoLin;
    /**
     * Stays null until parseLocation accepts valid coordinates; while it is null, serialize
     * returns "" and the offset is not written out.
     */
    public GeoPoint location;
    public int offsetMinutes;
    public String customText;

    public SunEventSettings(ChimeSchedule settings) {
        alnoLin = settings;
    }

    public final String serialize() {
        if(location != null)
            return location.latitude.toString() + ";" + location.longitude.toString() + ";" + offsetMinutes;
        else
            return "";
    }

    // Flag bits 65536, 131072, 262144 and 524288 select dawn, sunrise, sunset and dusk
    public final SunriseSunsetPreference.SunEvent getSunEvent() {
        // If more than one bit is set, the first match in this order wins, so dawn takes
        // precedence; with no bit set the result is NONE.
        if (this.alnoLin.flags.hasFlag(65536L)) {
            return SunriseSunsetPreference.SunEvent.DAWN;
        } else if (this.alnoLin.flags.hasFlag(131072L)) {
            return SunriseSunsetPreference.SunEvent.SUNRISE;
        } else if (this.alnoLin.flags.hasFlag(262144L)) {
            return SunriseSunsetPreference.SunEvent.SUNSET;
        } else if (this.alnoLin.flags.hasFlag(524288L)) {
            return SunriseSunsetPreference.SunEvent.DUSK;
        }
        return SunriseSunsetPreference.SunEvent.NONE;
    }

    public final String getEventLabel(Context context) {
        // A label is given only when the schedule uses sun times; otherwise "" is returned even if
        // an event bit is set.
        if (this.alnoLin.usesSunTimes()) {
            if (this.alnoLin.flags.hasFlag(65536L)) {
                return context.getString(PreferenceStrings.cx_preferences_sunrisesunset_Dawn);
            } else if (this.alnoLin.flags.hasFlag(131072L)) {
                return context.getString(PreferenceStrings.cx_preferences_sunrisesunset_Sunrise);
            } else if (this.alnoLin.flags.hasFlag(262144L)) {
                return context.getString(PreferenceStrings.cx_preferences_sunrisesunset_Sunset);
            } else if (this.alnoLin.flags.hasFlag(524288L)) {
                return context.getString(PreferenceStrings.cx_preferences_sunrisesunset_Dusk);
            }
        }
        return "";
    }

    public final String getDisplayText(Context context) {
        // A non-empty customText always wins; without it the text is generated only when an event
        // is selected, and "" is returned otherwise.
        if (TextUtils.isEmpty(customText)) {
            if (getSunEvent() != SunriseSunsetPreference.SunEvent.NONE) {
                return HourlyTtsTexts.formatOffsetText(getSunEvent(), offsetMinutes, context);
            }
        } else {
            return customText;
        }
        return "";
    }

    public final void parseLocation(String data) {
        // Data without a ';' is ignored silently and nothing changes.
        if (!TextUtils.isEmpty(data) && data.contains(";")) {
            String[] parts = new String[3];
            try {
                // The split result replaces the preallocated array. With fewer than three parts,
                // as in "10;20", the index access below throws, the error is reported, and
                // location and offset stay unchanged.
                parts = data.split(";");
            } catch (Exception e) {
                DeviceUtils.reportException(new Exception("Wrong location data: " + data));
            }
            try {
                double lat = Double.parseDouble(parts[0]);
                double lon = Double.parseDouble(parts[1]);
                // The offset is assigned before the coordinates are validated, so it is kept even
                // when the latitude or longitude is rejected and location keeps its old value.
                offsetMinutes = Integer.parseInt(parts[2]);

                if (!SunriseSunsetPreference.isValidLatitude(lat)) {
                    DeviceUtils.reportException(new Exception("Wrong latitude coordinate: " + data));
                } else if (!SunriseSunsetPreference.isValidLongitude(lon)) {
                    DeviceUtils.reportException(new Exception("Wrong longitude coordinate: " + data));
                } else {
                    location = new GeoPoint(lat, lon);
                }

            } catch (Exception ex) {
                DeviceUtils.reportException(new Exception("Wrong location coordinates: " + data));
            }
        }

    }

    public final void setSunEvent(SunriseSunsetPreference.SunEvent value) {
        // Each branch sets exactly one bit and clears the other three, which keeps getSunEvent
        // unambiguous. NONE or null falls through to the last branch and clears all four bits.
        if (value == SunriseSunsetPreference.SunEvent.DAWN) {
            this.alnoLin.flags.setFlag(65536L, true);
            this.alnoLin.flags.setFlag(131072L, false);
            this.alnoLin.flags.setFlag(262144L, false);
            this.alnoLin.flags.setFlag(524288L, false);
        }
        else if (value == SunriseSunsetPreference.SunEvent.SUNRISE) {
            this.alnoLin.flags.setFlag(65536L, false);
            this.alnoLin.flags.setFlag(131072L, true);
            this.alnoLin.flags.setFlag(262144L, false);
            this.alnoLin.flags.setFlag(524288L, false);
        } else if (value == SunriseSunsetPreference.SunEvent.SUNSET) {
            this.alnoLin.flags.setFlag(65536L, false);
            this.alnoLin.flags.setFlag(131072L, false);
            this.alnoLin.flags.setFlag(262144L, true);
            this.alnoLin.flags.setFlag(524288L, false);
        } else if (value == SunriseSunsetPreference.SunEvent.DUSK) {
            this.alnoLin.flags.setFlag(65536L, false);
            this.alnoLin.flags.setFlag(131072L, false);
            this.alnoLin.flags.setFlag(262144L, false);
            this.alnoLin.flags.setFlag(524288L, true);
        } else {
            this.alnoLin.flags.setFlag(65536L, false);
            this.alnoLin.flags.setFlag(131072L, false);
            this.alnoLin.flags.setFlag(262144L, false);
            this.alnoLin.flags.setFlag(524288L, false);
        }
    }
}
