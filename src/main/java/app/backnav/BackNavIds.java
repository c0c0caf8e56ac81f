/*
 * Holds one mutable resource id for the view-tree navigation event dispatcher owner.
 */
package app.backnav;

public final class BackNavIds {
    public static int view_tree_navigation_event_dispatcher_owner = 2131363143;
}
