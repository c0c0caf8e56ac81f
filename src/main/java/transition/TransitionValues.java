package transition;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Holds a View together with the property values captured for it.
 */
public final class TransitionValues {

    /**
     * The View with the values stored in this TransitionValues object.
     */
    @SuppressLint("UnknownNullness")
    public View view;

    /**
     * The set of values tracked for the view. The keys to this collection are
     * Strings, and values can be any Objects.
     */
    public final HashMap values = new HashMap<>();

    /**
     * Utility method to compare TransitionValues
     */
    @Override
    public final boolean equals(Object other) {
        // Equal only when both refer to the same View instance and hold equal value maps. The
        // transitions list is not compared.
        if (!(other instanceof TransitionValues)) return false;
        TransitionValues that = (TransitionValues) other;
        return view == that.view &&
                values.equals(that.values);
    }

    @Override
    public final int hashCode() {
        // Requires a non-null view. The deprecated no-argument constructor leaves view null, and
        // then this throws NullPointerException.
        int result = view.hashCode();
        return 31 * result + values.hashCode();
    }

    /**
     * The set of Transitions targeting this specific view.
     */
    public final ArrayList<Transition> transitions = new ArrayList<>();

    @NonNull
    @Override
    public final String toString() {
        // This calls hashCode, so the same non-null view requirement applies here.
        String returnValue = "TransitionValues@" +
                Integer.toHexString(hashCode()) + ":\n";
        returnValue += "    view = " + view + "\n";
        returnValue += "    values:";
        for (String s : (Set<String>) values.keySet()) {
            returnValue += "    " + s + ": " + values.get(s) + "\n";
        }
        return returnValue;
    }

    /**
     * @deprecated Use {@link #TransitionValues(View)}.
     */
    @Deprecated
    public TransitionValues() {}


    public TransitionValues(@NonNull  View view) {
        this.view = view;
    }

}
