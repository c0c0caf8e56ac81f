package countdown;

/**
 * Records the state found for a key's sound file: its length from the file check, or 0 when the
 * file is missing or unusable.
 */
public interface CountdownObserverTimesProvider {
    void setResult(int value, String key);
}
