package countdown;

/**
 * Gives the file path of the spoken sound stored for a TTS text key.
 */
public interface CountdownSoundProvider {
    String getSoundPath(String key);
}
