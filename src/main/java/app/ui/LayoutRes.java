/*
 * Int layout resource ids, one per name, in ascending order with no repeats; the fields are static
 * and not final. The cx_ names form one block from 2131558451 to 2131558468 with gaps, and the
 * list, image, container and toggle layouts follow.
 */
package app.ui;

public final class LayoutRes{
    public static int cx_material_loading_button =                                      2131558451;
    public static int cx_picker_keyboard =                                              2131558452;
    public static int cx_picker_keyboard_small =                                        2131558453;
    public static int cx_value_label_view =                                             2131558460;
    public static int cx_view_doubleinlinetextview =                                    2131558462;
    public static int cx_view_text_timetextview =                                       2131558467;
    public static int cx_view_tripleinlinetextview =                                    2131558468;
    /**
     * The child and group item layouts are adjacent, as are the two progressable container layouts
     * further down.
     */
    public static int expandable_list_childitem =                                       2131558497;
    public static int expandable_list_groupitem =                                       2131558498;
    public static int image_compare_view =                                              2131558500;
    public static int image_loader_view =                                               2131558501;
    public static int progressable_container =                                          2131558666;
    public static int progressable_container_wrap =                                     2131558667;
    public static int triple_toggle_button =                                            2131558710;
}
