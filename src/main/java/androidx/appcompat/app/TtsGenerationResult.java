package androidx.appcompat.app;

/**
 * App class (not an appcompat class): the result that TTS file generation hands to
 * OnChimeResultListener; soundKeys = the keys of the generated sound files.
 */
public final class TtsGenerationResult {
    public String[] soundKeys;
}
