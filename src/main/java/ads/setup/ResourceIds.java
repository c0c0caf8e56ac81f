/*
 * Holds resource-style names as static integer identifiers with fixed values. The fields are not
 * final, so they are not compile-time constants and can be reassigned at run time.
 */
package ads.setup;

public final class ResourceIds {
    public static int abc_action_bar_embed_tabs = 2131034112;
    public static int abc_config_actionMenuItemAllCaps = 2131034113;
    public static int cx_isTablet = 2131034115;
    public static int enable_system_alarm_service_default = 2131034116;
    public static int enable_system_foreground_service_default = 2131034117;
    public static int enable_system_job_service_default = 2131034118;
    public static int m3_focus_rings_enabled = 2131034119;
    public static int mtrl_btn_textappearance_all_caps = 2131034120;
    public static int timepicker_force_input_mode_keyboard = 2131034121;
    public static int workmanager_test_configuration = 2131034122;
}
