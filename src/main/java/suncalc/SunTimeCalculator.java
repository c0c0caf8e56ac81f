package suncalc;

import java.util.Calendar;
import java.util.TimeZone;

import app.geo.GeoPoint;
import zenith.ZenithAngle;

/**
 * Sunrise and sunset times by the algorithm of the Almanac for Computers (1990, Nautical
 * Almanac Office), accurate to about a minute.
 */
public final class SunTimeCalculator {
    private final GeoPoint location;
    private final TimeZone timeZone;

    public SunTimeCalculator(GeoPoint location, TimeZone timeZone) {
        this.location = location;
        this.timeZone = timeZone;
    }

    /**
     * The local time of day, in hours (0 to under 24), at which the sun crosses the zenith on
     * the calendar's date, rising when sunrise is true; null when it does not cross that day
     * (polar day or night).
     */
    public Double computeSunEvent(ZenithAngle zenith, Calendar date, boolean sunrise) {
        double lngHour = location.longitude / 15.0;
        int dayOfYear = date.get(Calendar.DAY_OF_YEAR);
        double t = dayOfYear + ((sunrise ? 6.0 : 18.0) - lngHour) / 24.0;
        double meanAnomaly = 0.9856 * t - 3.289;
        double trueLong = normalize(meanAnomaly + 1.916 * sin(meanAnomaly) + 0.020 * sin(2 * meanAnomaly) + 282.634, 360.0);
        double rightAscension = normalize(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(trueLong)))), 360.0);
        // same quadrant as the true longitude
        rightAscension += Math.floor(trueLong / 90.0) * 90.0 - Math.floor(rightAscension / 90.0) * 90.0;
        rightAscension /= 15.0;
        double sinDec = 0.39782 * sin(trueLong);
        double cosDec = Math.cos(Math.asin(sinDec));
        double latitude = location.latitude;
        double cosH = (Math.cos(Math.toRadians(zenith.degrees)) - sinDec * sin(latitude)) / (cosDec * Math.cos(Math.toRadians(latitude)));
        if (cosH > 1.0 || cosH < -1.0) {
            return null;
        }
        double hourAngle = Math.toDegrees(Math.acos(cosH));
        if (sunrise) {
            hourAngle = 360.0 - hourAngle;
        }
        hourAngle /= 15.0;
        double localMeanTime = hourAngle + rightAscension - 0.06571 * t - 6.622;
        double utc = normalize(localMeanTime - lngHour, 24.0);
        double offsetHours = timeZone.getOffset(date.getTimeInMillis()) / 3600000.0;
        return normalize(utc + offsetHours, 24.0);
    }

    /**
     * A copy of date set to the given local time of day (hours); null when hours is null.
     */
    public static Calendar toCalendar(Double hours, Calendar date) {
        if (hours == null) {
            return null;
        }
        Calendar result = (Calendar) date.clone();
        int seconds = (int) Math.round(hours * 3600.0);
        if (seconds >= 24 * 3600) {
            seconds = 24 * 3600 - 1;
        }
        result.set(Calendar.HOUR_OF_DAY, seconds / 3600);
        result.set(Calendar.MINUTE, seconds / 60 % 60);
        result.set(Calendar.SECOND, seconds % 60);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double normalize(double value, double range) {
        double r = value % range;
        return r < 0 ? r + range : r;
    }
}
