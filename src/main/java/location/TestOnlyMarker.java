package location;

import com.google.android.gms.common.util.VisibleForTesting;

/**
 * Marks visibility that exists only so tests can reach it.
 */
@VisibleForTesting
public interface TestOnlyMarker {
}
