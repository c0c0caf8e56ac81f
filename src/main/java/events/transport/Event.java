/*
 * Immutable value pairing a required payload with a priority and an optional ProductData. Equality
 * and hashing cover all three fields.
 */
package events.transport;

import androidx.annotation.Nullable;

public final class Event<T> {
    public final T payload;
    public final AdUnit priority;
    public final ProductData productData;

    public Event(Object payload, AdUnit priority, @Nullable ProductData productData) {
        // Only payload is checked. priority and productData are stored as given.
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = (T) payload;
        this.priority = priority;
        this.productData = productData;
    }

    @Nullable
    public final ProductData getProductData() {
        return this.productData;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Event)) {
            return false;
        }
        Event event = (Event) other;
        event.getClass();
        // Two events are equal when payload and priority are equal and productData is either null
        // in both or equal.
        if (this.payload.equals(event.payload) && this.priority.equals(event.priority)) {
            ProductData productData = this.productData;
            if (productData == null ? event.getProductData() == null : productData.equals(event.getProductData())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        ProductData productData = this.productData;
        // A null productData adds 0. Each field's hash is XORed into an accumulator that is
        // multiplied by 1000003 between steps, so field order matters and equal events hash alike.
        int hashCode = productData == null ? 0 : productData.hashCode();
        return (((((1000003 * 1000003) ^ this.payload.hashCode()) * 1000003 ^ this.priority.hashCode()) * 1000003) ^ hashCode) * 1000003;
    }

    @Override
    public final String toString() {
        // code and eventContext are always printed as the text null.
        return "Event{code=" + ((String) null) + ", payload=" + this.payload + ", priority=" + this.priority + ", productData=" + this.productData + ", eventContext=null}";
    }
}
