/*
 * Immutable value naming an encoding, compared and hashed by its name alone.
 */
package events.transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Encoding {
    public final String name;

    public Encoding(@NonNull String str) {
        // Null is rejected here because equals and hashCode use name without checking it.
        if (str == null) {
            throw new NullPointerException("name is null");
        }
        this.name = str;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    @Override
    public final int hashCode() {
        // Equal names give equal hashes, so hashCode stays consistent with equals. The XOR with
        // 1000003 doesn't change that.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    @NonNull
    public final String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }
}
