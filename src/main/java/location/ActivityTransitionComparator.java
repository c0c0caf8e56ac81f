/*
 * Orders ActivityTransition objects by field a ascending, then by field b ascending when the a
 * values tie.
 */
package location;

import com.google.android.gms.common.internal.j_2;
import com.google.android.gms.location.ActivityTransition;

import java.util.Comparator;

public final class ActivityTransitionComparator implements Comparator {
    public final int compare(Object obj, Object obj2) {
        ActivityTransition activityTransition = (ActivityTransition) obj;
        ActivityTransition activityTransition2 = (ActivityTransition) obj2;
        j_2.h(activityTransition);
        j_2.h(activityTransition2);
        int i = activityTransition.a;
        int i2 = activityTransition2.a;
        // Comparing with < instead of subtracting keeps the sign correct even for extreme pairs
        // such as Integer.MIN_VALUE against 1.
        if (i != i2) {
            return i < i2 ? -1 : 1;
        }
        int i3 = activityTransition.b;
        int i4 = activityTransition2.b;
        // A tie on a falls through to b, so (2,5) compared with (2,3) returns 1.
        return i3 == i4 ? 0 : i3 < i4 ? -1 : 1;
    }
}
