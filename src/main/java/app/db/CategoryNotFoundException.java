package app.db;

/** A chime's category row is missing from the chimecategory table. */
public class CategoryNotFoundException extends Exception {
    public CategoryNotFoundException(String message) {
        super(message);
    }
}
