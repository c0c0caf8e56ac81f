/*
 * Holds two resource ids that are used as view tags for pooling-container state.
 */
package app.ids;

public final class ViewTagIds {
  public static int is_pooling_container_tag = 2131362295;
  public static int pooling_container_listener_holder_tag = 2131362674;
}
