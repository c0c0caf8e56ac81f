/*
 * Holds integer ids for boolean resources as static fields, each given a fixed value once when the
 * class is initialized.
 */
package app.resource.ids;

public final class BoolResources {
    public static int abc_action_bar_embed_tabs;
    public static int abc_config_actionMenuItemAllCaps;
    public static int cx_UseHuaweiMlTtsKit;
    public static int m3_focus_rings_enabled;
    public static int mtrl_btn_textappearance_all_caps;
    public static int timepicker_force_input_mode_keyboard;
    static {
        BoolResources.abc_action_bar_embed_tabs = 0x7f050000;
        BoolResources.abc_config_actionMenuItemAllCaps = 0x7f050001;
        BoolResources.cx_UseHuaweiMlTtsKit = 0x7f050002;
        BoolResources.m3_focus_rings_enabled = 0x7f050007;
        BoolResources.mtrl_btn_textappearance_all_caps = 0x7f050008;
        BoolResources.timepicker_force_input_mode_keyboard = 0x7f050009;
    }
}
