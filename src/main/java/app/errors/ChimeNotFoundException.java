package app.errors;

/** A chime row is missing from the chime table. */
public class ChimeNotFoundException extends Exception {
    public ChimeNotFoundException(String message) {
        super(message);
    }
}
