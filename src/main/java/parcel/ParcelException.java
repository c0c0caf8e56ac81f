/*
 * Unchecked exception for parcel reading failures. SmartParcelableCreator wraps creation errors in
 * it and keeps the original cause.
 */
package parcel;

public final class ParcelException extends RuntimeException {

    public ParcelException(String message) {
        super(message);
    }

    public ParcelException(Throwable cause) {
        super(cause);
    }

    public ParcelException(String message, Throwable cause) {
        super(message, cause);
    }
}
