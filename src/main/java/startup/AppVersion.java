package startup;

/**
 * The number of the screen the main activity shows now, and of the one before; each screen sets it
 * when it resumes.
 */
public final class AppVersion {

    public static int startScreen;
    public static int previousVersion;
}
