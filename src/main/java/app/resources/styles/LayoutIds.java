/*
 * Holds a flat table of named integer identifiers, one public static int field per layout name,
 * for other code to read when it needs the number for a given layout. There are no methods. All
 * state is class-level and shared by every reader, set once when the class is initialised. Values
 * strictly increase in declaration order and none repeat, but they are not contiguous. Because no
 * field is final, any code can reassign one, and readers then see the new value.
 */
package app.resources.styles;

/**
 * Declared final, so it cannot be subclassed; since no constructor is written, Java supplies a
 * public no-argument one, but an instance adds nothing because every member is static.
 */
public final class LayoutIds
{
	/**
	 * Each field is static but not final, so it is not a compile-time constant: it cannot serve as
	 * a switch case label, and code that reads it fetches the value at run time instead of having
	 * it inlined. The first block starts at 2131558400 and rises by exactly one per field through
	 * 2131558427.
	 */
	public static int abc_action_bar_title_item = 2131558400;
	public static int abc_action_bar_up_container = 2131558401;
	public static int abc_action_menu_item_layout = 2131558402;
	public static int abc_action_menu_layout = 2131558403;
	public static int abc_action_mode_bar = 2131558404;
	public static int abc_action_mode_close_item_material = 2131558405;
	public static int abc_activity_chooser_view = 2131558406;
	public static int abc_activity_chooser_view_list_item = 2131558407;
	public static int abc_alert_dialog_button_bar_material = 2131558408;
	public static int abc_alert_dialog_material = 2131558409;
	public static int abc_alert_dialog_title_material = 2131558410;
	public static int abc_cascading_menu_item_layout = 2131558411;
	public static int abc_dialog_title_material = 2131558412;
	public static int abc_expanded_menu_layout = 2131558413;
	public static int abc_list_menu_item_checkbox = 2131558414;
	public static int abc_list_menu_item_icon = 2131558415;
	public static int abc_list_menu_item_layout = 2131558416;
	public static int abc_list_menu_item_radio = 2131558417;
	public static int abc_popup_menu_header_item_layout = 2131558418;
	public static int abc_popup_menu_item_layout = 2131558419;
	public static int abc_screen_content_include = 2131558420;
	public static int abc_screen_simple = 2131558421;
	public static int abc_screen_simple_overlay_action_mode = 2131558422;
	public static int abc_screen_toolbar = 2131558423;
	public static int abc_search_dropdown_item_icons_2line = 2131558424;
	public static int abc_search_view = 2131558425;
	public static int abc_select_dialog_material = 2131558426;
	/**
	 * Worked gap: abc_tooltip is 2131558427 and the next field is 2131558436, nine higher, so an
	 * identifier cannot be derived by adding a field's position to the first value.
	 */
	public static int abc_tooltip = 2131558427;
	public static int drabedex_battery_settings_list = 2131558436;
	public static int drabedex_battery_settings_list_item = 2131558437;
	public static int drabedex_battery_warning_dialog = 2131558438;
	public static int drabedex_custom_dialog_material = 2131558439;
	public static int drabedex_custom_dialog_material_v3 = 2131558440;
	/**
	 * Declaration order follows the numbers, not the names: custom_dialog would sort before the
	 * drabedex fields by name, yet it holds the higher value 2131558443, which comes after
	 * 2131558440.
	 */
	public static int custom_dialog = 2131558443;
	public static int cx_ads_consent_activity = 2131558444;
	public static int cx_ads_consent_fragment = 2131558445;
	/**
	 * Another gap: cx_ads_consent_fragment is 2131558445 and cx_material_loading_button jumps to
	 * 2131558451, so the numbers between them belong to no field here.
	 */
	public static int cx_material_loading_button = 2131558451;
	public static int cx_picker_keyboard = 2131558452;
	public static int cx_picker_keyboard_small = 2131558453;
	public static int cx_value_label_view = 2131558460;
	public static int cx_view_changelog = 2131558461;
	public static int cx_view_doubleinlinetextview = 2131558462;
	public static int cx_view_starrate = 2131558466;
	public static int cx_view_text_timetextview = 2131558467;
	public static int cx_view_tripleinlinetextview = 2131558468;
	public static int design_bottom_navigation_item = 2131558481;
	public static int design_bottom_sheet_dialog = 2131558482;
	public static int design_layout_snackbar = 2131558483;
	public static int design_layout_snackbar_include = 2131558484;
	public static int design_layout_tab_icon = 2131558485;
	public static int design_layout_tab_text = 2131558486;
	public static int design_menu_item_action_area = 2131558487;
	public static int design_navigation_item = 2131558488;
	public static int design_navigation_item_header = 2131558489;
	public static int design_navigation_item_separator = 2131558490;
	public static int design_navigation_item_subheader = 2131558491;
	public static int design_navigation_menu = 2131558492;
	public static int design_navigation_menu_item = 2131558493;
	public static int design_text_input_end_icon = 2131558494;
	public static int design_text_input_start_icon = 2131558495;
	/**
	 * expandable_list_childitem at 2131558497 follows 2131558495 directly, leaving 2131558496
	 * unassigned in this table.
	 */
	public static int expandable_list_childitem = 2131558497;
	public static int expandable_list_groupitem = 2131558498;
	public static int fragment_more_drabedex = 2131558499;
	public static int image_compare_view = 2131558500;
	public static int image_loader_view = 2131558501;
	public static int ime_base_split_test_activity = 2131558502;
	public static int ime_secondary_split_test_activity = 2131558503;
	public static int m3_alert_dialog = 2131558505;
	public static int m3_alert_dialog_actions = 2131558506;
	public static int m3_alert_dialog_title = 2131558507;
	public static int m3_auto_complete_simple_item = 2131558508;
	public static int m3_button_group_overflow_button = 2131558509;
	public static int m3_navigation_menu_divider = 2131558510;
	public static int m3_navigation_menu_subheader = 2131558511;
	public static int m3_overflow_linear_layout_overflow_button = 2131558512;
	public static int m3_side_sheet_dialog = 2131558513;
	public static int m3expressive_alert_dialog = 2131558514;
	public static int m3expressive_alert_dialog_title = 2131558515;
	public static int material_chip_input_combo = 2131558517;
	public static int material_clock_display = 2131558518;
	public static int material_clock_display_divider = 2131558519;
	public static int material_clock_period_toggle = 2131558520;
	public static int material_clock_period_toggle_land = 2131558521;
	public static int material_clockface_textview = 2131558522;
	public static int material_clockface_view = 2131558523;
	public static int material_radial_view_group = 2131558524;
	public static int material_textinput_timepicker = 2131558525;
	public static int material_time_chip = 2131558526;
	public static int material_time_input = 2131558527;
	public static int material_timepicker = 2131558528;
	public static int material_timepicker_dialog = 2131558529;
	public static int material_timepicker_textinput_display = 2131558530;
	/**
	 * Largest gap in the table: material_timepicker_textinput_display is 2131558530 and
	 * morecaynax_app is 2131558595, which is 65 higher.
	 */
	public static int morecaynax_app = 2131558595;
	public static int morecaynax_apps_group = 2131558596;
	public static int mtrl_alert_dialog = 2131558597;
	public static int mtrl_alert_dialog_actions = 2131558598;
	public static int mtrl_alert_dialog_title = 2131558599;
	public static int mtrl_alert_select_dialog_item = 2131558600;
	public static int mtrl_alert_select_dialog_multichoice = 2131558601;
	public static int mtrl_alert_select_dialog_singlechoice = 2131558602;
	public static int mtrl_auto_complete_simple_item = 2131558603;
	public static int mtrl_calendar_day = 2131558604;
	public static int mtrl_calendar_day_of_week = 2131558605;
	public static int mtrl_calendar_days_of_week = 2131558606;
	public static int mtrl_calendar_horizontal = 2131558607;
	public static int mtrl_calendar_month = 2131558608;
	public static int mtrl_calendar_month_labeled = 2131558609;
	public static int mtrl_calendar_month_navigation = 2131558610;
	public static int mtrl_calendar_months = 2131558611;
	public static int mtrl_calendar_vertical = 2131558612;
	public static int mtrl_calendar_year = 2131558613;
	public static int mtrl_layout_snackbar = 2131558614;
	public static int mtrl_layout_snackbar_include = 2131558615;
	public static int mtrl_navigation_rail_item = 2131558616;
	public static int mtrl_picker_actions = 2131558617;
	public static int mtrl_picker_dialog = 2131558618;
	public static int mtrl_picker_fullscreen = 2131558619;
	public static int mtrl_picker_header_dialog = 2131558620;
	public static int mtrl_picker_header_fullscreen = 2131558621;
	public static int mtrl_picker_header_selection_text = 2131558622;
	public static int mtrl_picker_header_title_text = 2131558623;
	public static int mtrl_picker_header_toggle = 2131558624;
	public static int mtrl_picker_text_input_date = 2131558625;
	public static int mtrl_picker_text_input_date_range = 2131558626;
	public static int mtrl_search_bar = 2131558627;
	public static int mtrl_search_view = 2131558628;
	/**
	 * Since every value differs, a reverse lookup from number to field name finds at most one
	 * match; a new field must take a value not already listed to keep that true.
	 */
	public static int notification_action = 2131558630;
	public static int notification_action_tombstone = 2131558631;
	public static int notification_template_custom_big = 2131558632;
	public static int notification_template_icon_group = 2131558633;
	public static int notification_template_part_chronometer = 2131558634;
	public static int notification_template_part_time = 2131558635;
	/**
	 * Because these are mutable statics, assigning a new value to any one changes it for every
	 * later reader in the program, not just the code that made the assignment.
	 */
	public static int progressable_container = 2131558666;
	public static int progressable_container_wrap = 2131558667;
	public static int promo_view_follow = 2131558668;
	/**
	 * Gap of 33: promo_view_follow is 2131558668 and row_promo_apps is 2131558701.
	 */
	public static int row_promo_apps = 2131558701;
	public static int select_dialog_item_material = 2131558702;
	public static int select_dialog_multichoice_material = 2131558703;
	public static int select_dialog_singlechoice_material = 2131558704;
	public static int st_file_picker = 2131558707;
	public static int st_file_picker_item = 2131558708;
	public static int support_simple_spinner_dropdown_item = 2131558709;
	/**
	 * Last and highest value. The table spans 2131558400 to 2131558710 but declares only 143
	 * fields, so the field count cannot be taken from the numeric range, and the range cannot be
	 * taken from the count.
	 */
	public static int triple_toggle_button = 2131558710;

}
