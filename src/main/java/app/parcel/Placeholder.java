/*
 * Marker type: all instances of this class are equal to each other, their hash is always 0 and
 * their string form is null.
 */
package app.parcel;

public final class Placeholder<V extends Number, Q> {
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        return this == obj || (obj != null && getClass() == obj.getClass());
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        return null;
    }
}
