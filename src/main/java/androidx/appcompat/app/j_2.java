package androidx.appcompat.app;

/**
 * A one-field result holder known only by its shrunk name. GenerateTtsTask hands the generated
 * sound keys (String[]) to OnChimeResultListener in a.
 */
public final class j_2 {
    public Object a;
}
