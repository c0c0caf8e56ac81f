/*
 * Checked exception for failing to turn a media URI into a file path, built from a message, a
 * cause or both.
 */
package app.media;

public class MediaPathException extends Exception
{
    public MediaPathException(String message)
    {
        super(message);
    }

    public MediaPathException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public MediaPathException(Throwable cause)
    {
        super(cause);
    }
}
