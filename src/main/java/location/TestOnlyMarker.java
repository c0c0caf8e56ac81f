/*
 * Empty marker interface, annotated as visible only for testing.
 */
package location;

import androidx.annotation.VisibleForTesting;

@VisibleForTesting
public interface TestOnlyMarker {
}
