package volume;

import java.util.ArrayList;

/**
 * The steps RingtoneService walks through while it raises the volume, loudest last. currentIndex
 * is the step playing now, maxIndex the last step the ramp may reach.
 */
public final class VolumeRamp {
    public ArrayList<VolumeStep> steps;
    public int currentIndex;
    public int maxIndex;

    /**
     * Starts the ramp at the step that lies startVolume percent along it, the same proportion
     * RingtoneService uses for the target step; values outside 0..100 are clamped to the ends.
     */
    public final void setStartVolume(int startVolume) {
        int size = steps == null ? 0 : steps.size();
        int index = size * Math.max(0, Math.min(100, startVolume)) / 100;
        currentIndex = Math.max(0, Math.min(index, size - 1));
    }
}
