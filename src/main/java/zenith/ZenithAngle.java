package zenith;

/** Zenith angles, in degrees, that define the sun events. */
public enum ZenithAngle {
    /** Sunrise and sunset: the upper limb on the horizon, with refraction (90 deg 50 min). */
    OFFICIAL(90.8333),
    /** Civil dawn and dusk. */
    CIVIL(96.0),
    NAUTICAL(102.0),
    ASTRONOMICAL(108.0);

    public final double degrees;

    ZenithAngle(double degrees) {
        this.degrees = degrees;
    }
}
