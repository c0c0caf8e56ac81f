/*
 * Immutable wrapper around an optional product id, compared and hashed by that id.
 */
package events.transport;

import androidx.annotation.Nullable;

public final class ProductData {
    public final Integer productId;

    public ProductData(@Nullable Integer num) {
        this.productId = num;
    }

    @Nullable
    public final Integer getProductId() {
        return this.productId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ProductData) {
            Integer num = this.productId;
            Integer productId = ((ProductData) obj).getProductId();
            // The comparison handles null. Two instances with null ids are equal, and a null id
            // never equals a set one.
            if (num != null) {
                if (num.equals(productId)) {
                    return true;
                }
            } else if (productId == null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Integer num = this.productId;
        // A null id hashes to 0 ^ 1000003, which matches equals because all instances with a null
        // id are equal.
        return (num == null ? 0 : num.hashCode()) ^ 1000003;
    }

    @Override
    public final String toString() {
        return "ProductData{productId=" + this.productId + "}";
    }
}
