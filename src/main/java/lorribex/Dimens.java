/*
 * Six integer IDs in public static fields; none is final, so any code may overwrite them.
 */
package lorribex;

public final class Dimens {
    public static int card_margin = 2131165276;
    public static int double_padding = 2131165370;
    public static int header_gap = 2131165374;
    public static int max_padding = 2131166127;
    public static int row_gap = 2131166354;
    public static int single_padding = 2131166355;
}
