/*
 * Int drawable resource ids, one per name, listed with values rising and no value repeated. The
 * fields are static but not final, so they are not compile-time constants. Names come in families
 * whose values sit next to each other, so related drawables are easy to find.
 */
package app.ui;

public final class DrawableRes{
    /**
     * Four list divider variants: dark and light, each with and without an _inset suffix, on
     * consecutive values.
     */
    public static int cx_list_divider_material_dark =                                   2131231013;
    public static int cx_list_divider_material_dark_inset =                             2131231014;
    public static int cx_list_divider_material_light =                                  2131231015;
    public static int cx_list_divider_material_light_inset =                            2131231016;
    /**
     * A dark and light pair on adjacent values.
     */
    public static int hardware_keyboard_holo_dark =                                     2131231075;
    public static int hardware_keyboard_holo_light =                                    2131231076;
    /**
     * The expander base id and its collapse and expand variants are consecutive.
     */
    public static int ic_group_expander_holo_light =                                    2131231097;
    public static int ic_group_expander_holo_light_collapse =                           2131231098;
    public static int ic_group_expander_holo_light_expand =                             2131231099;
    public static int ic_imageloader_no_image =                                         2131231101;
    public static int ic_launcher =                                                     2131231103;
    public static int noise_background =                                                2131231476;
    /**
     * The picker_ entries from picker_button_normal to picker_vertical_foreground form one
     * consecutive run of fifteen values.
     */
    public static int picker_button_normal =                                            2131231507;
    public static int picker_horizontal_foreground =                                    2131231508;
    public static int picker_keyboard_btn_background =                                  2131231509;
    public static int picker_keyboard_btn_center_normal =                               2131231510;
    public static int picker_keyboard_btn_center_pressed =                              2131231511;
    public static int picker_keyboard_btn_left =                                        2131231512;
    public static int picker_keyboard_btn_left_normal =                                 2131231513;
    public static int picker_keyboard_btn_left_pressed =                                2131231514;
    public static int picker_keyboard_row_center =                                      2131231515;
    public static int picker_material_horizontal_foreground =                           2131231516;
    public static int picker_material_horizontal_foreground_2 =                         2131231517;
    public static int picker_material_horizontal_foreground_3 =                         2131231518;
    public static int picker_material_vertical_foreground =                             2131231519;
    public static int picker_material_vertical_foreground_2 =                           2131231520;
    public static int picker_vertical_foreground =                                      2131231521;
    /**
     * Dark and light progress drawables on adjacent values.
     */
    public static int progress_horizontal_material_dark =                               2131231527;
    public static int progress_horizontal_material_light =                              2131231528;
    /**
     * The three ripple ids are consecutive.
     */
    public static int ripple_circle_mask =                                              2131231556;
    public static int ripple_circle_shadow =                                            2131231557;
    public static int ripple_shadow_rectangle =                                         2131231558;
    /**
     * The off and on toggle drawables are adjacent.
     */
    public static int triple_toggle_button_off =                                        2131231613;
    public static int triple_toggle_button_on =                                         2131231614;
}
