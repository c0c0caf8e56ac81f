package androidx.appcompat.app;

/**
 * App class under a shrinker-given name (not an appcompat class): the result that TTS file
 * generation hands to OnChimeResultListener; a = the keys of the generated sound files.
 */
public final class j_2 {
    public String[] a;
}
