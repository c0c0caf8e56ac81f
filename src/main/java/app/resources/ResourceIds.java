/*
 * Holds one integer resource identifier in a mutable static field.
 */
package app.resources;

public final class ResourceIds {

    public static int view_tree_lifecycle_owner = 2131363142;
}
