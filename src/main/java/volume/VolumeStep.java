package volume;

/** One step of a volume ramp: a stream volume level and the player volume (percent) at that level. */
public final class VolumeStep {
    public int volume;
    public int percent;
}
