package app.geo;

/** A place on Earth in degrees: latitude north positive, longitude east positive. */
public final class GeoPoint {
    public final Double latitude;
    public final Double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
