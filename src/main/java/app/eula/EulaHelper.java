package app.eula;

/**
 * Base type of the controller that EulaDialogFragment creates and keeps (ChangelogLoader).
 */
public class EulaHelper {
}
