/*
 * Static map from type key to Placeholder that ParcelCreator uses to resolve keys.
 */
package app.parcel;

import java.util.HashMap;

public abstract class TypeRegistry<V extends Number, Q> {
    public static final HashMap<String, Placeholder> REGISTRY = new HashMap<>();
}
