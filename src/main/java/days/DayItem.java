package days;

/**
 * Result of a TTS sound-file check: keys[i] names one file and failedIndexes[i] tells whether it
 * is missing or unusable. Both arrays have the same length.
 */
public final class DayItem {
    public String[] keys;
    public boolean[] failedIndexes;
}
