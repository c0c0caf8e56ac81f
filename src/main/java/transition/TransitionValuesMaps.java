package transition;

import android.util.SparseArray;
import android.view.View;

/**
 * Stores the Views and values on which scene changes are played.
 */
public final class TransitionValuesMaps {
    /**
     * Maps Views to their TransitionValues.
     */
    public final t.a_2<View, TransitionValues> viewValues = new t.a_2<>();

    /**
     * Views keyed by their IDs.
     */
    public final SparseArray<View> idViews = new SparseArray<>();

    /**
     * Holds only Views, with no captured values. The values for each View live in viewValues.
     */
    public final t.f_2<View> itemIdViews = new t.f_2<>();

    /**
     * Map of names to views.
     */
    public final t.a_2<String, View> nameViews = new t.a_2<>();

}
