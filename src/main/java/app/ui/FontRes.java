/*
 * Six font resource ids on consecutive values, three firasans_ and three roboto_ weights;
 * WidgetIdRes reuses these names with different numbers.
 */
package app.ui;

public final class FontRes{
    public static int firasans_light = 2131296256;
    public static int firasans_medium = 2131296257;
    public static int firasans_regular = 2131296258;
    public static int roboto_light =                                                    2131296259;
    public static int roboto_medium =                                                   2131296260;
    public static int roboto_regular =                                                  2131296261;
}
