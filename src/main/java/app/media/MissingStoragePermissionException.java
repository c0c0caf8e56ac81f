/*
 * Path failure caused by a missing storage permission, keeping the original exception as its
 * cause.
 */
package app.media;

public final class MissingStoragePermissionException extends MediaPathException
{
    public MissingStoragePermissionException(Exception e)
    {
        super("Missing storage permission", e);
    }
}
