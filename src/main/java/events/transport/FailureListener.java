/*
 * Callback for a failed operation. The exception passed may be null.
 */
package events.transport;

import androidx.annotation.Nullable;

public interface FailureListener {
    void onFailure(@Nullable Exception e);
}
