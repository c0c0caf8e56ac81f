package app.audio;

/** Thrown when the context has no ContentResolver, so the media store can't be asked about a file. */
public final class MissingResolverException extends Exception {
    public MissingResolverException() {
        super("No content resolver");
    }
}
