/*
 * Holds named int identifiers, one public static field each, and the values strictly rise down the
 * list, so no two fields share a number and each value maps back to one name. The fields are not
 * final, so they are not compile-time constants: the compiler does not copy them into callers,
 * they cannot serve as switch case labels, and any code may reassign them at run time.
 */
package app.fragment;

/**
 * Only static members are declared and no constructor is written, so the default public
 * constructor still allows instances, which carry no state of their own.
 */
public final class StringIds {
    /**
     * There is a single static copy of each field, so reading StringIds.Rate yields 2131951632
     * unless some code has assigned it first, and an assignment changes what every later reader
     * sees.
     */
    public static int Rate = 2131951632;
    public static int RateInfo = 2131951633;
    public static int RateNoThanks = 2131951634;
    /**
     * The first four values step by 1 from 2131951632 to 2131951635, and the next field jumps to
     * 2131951639, so a value cannot be worked out from a field's place in the list.
     */
    public static int RateRemindMeLater = 2131951635;
    /**
     * Twenty-seven abc_ fields take the consecutive values 2131951639 through 2131951665 with no
     * gaps.
     */
    public static int abc_action_bar_home_description = 2131951639;
    public static int abc_action_bar_up_description = 2131951640;
    public static int abc_action_menu_overflow_description = 2131951641;
    public static int abc_action_mode_done = 2131951642;
    public static int abc_activity_chooser_view_see_all = 2131951643;
    public static int abc_activitychooserview_choose_application = 2131951644;
    public static int abc_capital_off = 2131951645;
    public static int abc_capital_on = 2131951646;
    public static int abc_menu_alt_shortcut_label = 2131951647;
    public static int abc_menu_ctrl_shortcut_label = 2131951648;
    public static int abc_menu_delete_shortcut_label = 2131951649;
    public static int abc_menu_enter_shortcut_label = 2131951650;
    public static int abc_menu_function_shortcut_label = 2131951651;
    public static int abc_menu_meta_shortcut_label = 2131951652;
    public static int abc_menu_shift_shortcut_label = 2131951653;
    public static int abc_menu_space_shortcut_label = 2131951654;
    public static int abc_menu_sym_shortcut_label = 2131951655;
    public static int abc_prepend_shortcut_label = 2131951656;
    public static int abc_search_hint = 2131951657;
    public static int abc_searchview_description_clear = 2131951658;
    public static int abc_searchview_description_query = 2131951659;
    public static int abc_searchview_description_search = 2131951660;
    public static int abc_searchview_description_submit = 2131951661;
    public static int abc_searchview_description_voice = 2131951662;
    public static int abc_shareactionprovider_share_with = 2131951663;
    public static int abc_shareactionprovider_share_with_application = 2131951664;
    public static int abc_toolbar_collapse_description = 2131951665;
    /**
     * After 2131951665 the values skip to 2131951671, and the next field skips again, by 15, to
     * 2131951686.
     */
    public static int appbar_scrolling_view_behavior = 2131951671;
    /**
     * This field and the ten bottomsheet_ fields below it form one unbroken run from 2131951686 to
     * 2131951696.
     */
    public static int bottom_sheet_behavior = 2131951686;
    public static int bottomsheet_action_collapse = 2131951687;
    public static int bottomsheet_action_collapse_description = 2131951688;
    public static int bottomsheet_action_expand = 2131951689;
    public static int bottomsheet_action_expand_description = 2131951690;
    public static int bottomsheet_action_expand_halfway = 2131951691;
    public static int bottomsheet_action_half_expand_description = 2131951692;
    public static int bottomsheet_drag_handle_content_description = 2131951693;
    public static int bottomsheet_state_collapsed = 2131951694;
    public static int bottomsheet_state_expanded = 2131951695;
    public static int bottomsheet_state_half_expanded = 2131951696;
    /**
     * The two btnEula fields and the seven call_notification_ fields after them run without a gap
     * from 2131951701 to 2131951709.
     */
    public static int btnEulaAccept = 2131951701;
    public static int btnEulaClose = 2131951702;
    public static int call_notification_answer_action = 2131951703;
    public static int call_notification_answer_video_action = 2131951704;
    public static int call_notification_decline_action = 2131951705;
    public static int call_notification_hang_up_action = 2131951706;
    public static int call_notification_incoming_text = 2131951707;
    public static int call_notification_ongoing_text = 2131951708;
    public static int call_notification_screening_text = 2131951709;
    /**
     * The three character_counter_ values are consecutive, 2131951713 to 2131951715, then the next
     * field skips one number to 2131951717.
     */
    public static int character_counter_content_description = 2131951713;
    public static int character_counter_overflowed_content_description = 2131951714;
    public static int character_counter_pattern = 2131951715;
    public static int clear_text_end_icon_content_description = 2131951717;
    /**
     * The eighteen common_ fields occupy 2131951720 through 2131951737, each value one more than
     * the field above it.
     */
    public static int common_google_play_services_enable_button = 2131951720;
    public static int common_google_play_services_enable_text = 2131951721;
    public static int common_google_play_services_enable_title = 2131951722;
    public static int common_google_play_services_install_button = 2131951723;
    public static int common_google_play_services_install_text = 2131951724;
    public static int common_google_play_services_install_title = 2131951725;
    public static int common_google_play_services_notification_channel_name = 2131951726;
    public static int common_google_play_services_notification_ticker = 2131951727;
    public static int common_google_play_services_unknown_issue = 2131951728;
    public static int common_google_play_services_unsupported_text = 2131951729;
    public static int common_google_play_services_update_button = 2131951730;
    public static int common_google_play_services_update_text = 2131951731;
    public static int common_google_play_services_update_title = 2131951732;
    public static int common_google_play_services_updating_text = 2131951733;
    public static int common_google_play_services_wear_update_text = 2131951734;
    public static int common_open_on_phone = 2131951735;
    public static int common_signin_button_text = 2131951736;
    public static int common_signin_button_text_long = 2131951737;
    /**
     * The six cx_adsConsent_ values, 2131951755 to 2131951760, continue straight into the three
     * cx_appExpiration_ values ending at 2131951763.
     */
    public static int cx_adsConsent_findOutMore = 2131951755;
    public static int cx_adsConsent_grantAccessToPurpose = 2131951756;
    public static int cx_adsConsent_inVendorsListSelect = 2131951757;
    public static int cx_adsConsent_nonPersonalizedAds = 2131951758;
    public static int cx_adsConsent_personalizedAds = 2131951759;
    public static int cx_adsConsent_toShowAdsAppNeedsYourConsents = 2131951760;
    public static int cx_appExpiration_PleaseDownloadLatestAppVersion = 2131951761;
    public static int cx_appExpiration_ThisAppVersionHasExpired = 2131951762;
    public static int cx_appExpiration_ThisAppVersionWillExpireOn = 2131951763;
    /**
     * The values jump by 9, from 2131951763 to 2131951772, and then run unbroken through the
     * eleven cx_appVersionUtils_ fields.
     */
    public static int cx_appVersionUtils_CheckingForLatestAppVersion = 2131951772;
    public static int cx_appVersionUtils_CurrentAppVersion = 2131951773;
    public static int cx_appVersionUtils_CurrentAppVersionIsUpToDate = 2131951774;
    public static int cx_appVersionUtils_Download = 2131951775;
    public static int cx_appVersionUtils_DownloadingLatestAppVersion = 2131951776;
    public static int cx_appVersionUtils_DownloadingLatestAppVersionFailed = 2131951777;
    public static int cx_appVersionUtils_GettingNewAppVersionInfoFailed = 2131951778;
    public static int cx_appVersionUtils_GoToMarket = 2131951779;
    public static int cx_appVersionUtils_NewAppVersion = 2131951780;
    public static int cx_appVersionUtils_NewAppVersionAvailable = 2131951781;
    public static int cx_appVersionUtils_ThereIsNoInternetConnection = 2131951782;
    /**
     * The thirty-one cx_batteryWarning_ fields continue the previous run without a gap, covering
     * 2131951783 to 2131951813.
     */
    public static int cx_batteryWarning_BatterySettings = 2131951783;
    public static int cx_batteryWarning_Failed = 2131951784;
    public static int cx_batteryWarning_batteryOptimizationInfo = 2131951785;
    public static int cx_batteryWarning_close_app_on_screen_lock = 2131951786;
    public static int cx_batteryWarning_close_app_on_screen_lock_summary = 2131951787;
    public static int cx_batteryWarning_deviceSpecificBatterySettings = 2131951788;
    public static int cx_batteryWarning_deviceSpecificBatterySettingsSummary = 2131951789;
    public static int cx_batteryWarning_dont_show_again = 2131951790;
    public static int cx_batteryWarning_huaweiAndroidPie = 2131951791;
    public static int cx_batteryWarning_huaweiAndroidPieSummary = 2131951792;
    public static int cx_batteryWarning_huaweiAppLaunch = 2131951793;
    public static int cx_batteryWarning_huaweiAppLaunchSummary = 2131951794;
    public static int cx_batteryWarning_lge_summary = 2131951795;
    public static int cx_batteryWarning_lge_title = 2131951796;
    public static int cx_batteryWarning_nokia_summary = 2131951797;
    public static int cx_batteryWarning_nokia_title = 2131951798;
    public static int cx_batteryWarning_optimization_for_app_off = 2131951799;
    public static int cx_batteryWarning_optimization_for_app_on = 2131951800;
    public static int cx_batteryWarning_samsungPowerManagement_summary = 2131951801;
    public static int cx_batteryWarning_samsungPowerManagement_title = 2131951802;
    public static int cx_batteryWarning_samsung_summary = 2131951803;
    public static int cx_batteryWarning_samsung_title = 2131951804;
    public static int cx_batteryWarning_saver_off = 2131951805;
    public static int cx_batteryWarning_saver_on = 2131951806;
    public static int cx_batteryWarning_sony_summary = 2131951807;
    public static int cx_batteryWarning_sony_title = 2131951808;
    public static int cx_batteryWarning_turnOffBatteryOptimizationsFirst = 2131951809;
    public static int cx_batteryWarning_xiaomi_autostart = 2131951810;
    public static int cx_batteryWarning_xiaomi_autostart_summary = 2131951811;
    public static int cx_batteryWarning_xiaomi_backgroundSettings = 2131951812;
    public static int cx_batteryWarning_xiaomi_backgroundSettingsSummary = 2131951813;
    /**
     * These five fields are not consecutive: 2131951818 and 2131951819 are adjacent, then the
     * values jump to 2131951825, 2131951854 and 2131951855.
     */
    public static int cx_dimension = 2131951818;
    public static int cx_file_picker_dialog_title = 2131951819;
    public static int cx_openWebsite = 2131951825;
    public static int cx_readMore = 2131951854;
    public static int cx_requiredVendors = 2131951855;
    /**
     * The eighteen cx_utils_calendar_ fields fill 2131951900 through 2131951917 with no gaps, so
     * each singular and plural pair differs by exactly 1.
     */
    public static int cx_utils_calendar_long_hour = 2131951900;
    public static int cx_utils_calendar_long_hours = 2131951901;
    public static int cx_utils_calendar_long_minute = 2131951902;
    public static int cx_utils_calendar_long_minutes = 2131951903;
    public static int cx_utils_calendar_short_day = 2131951904;
    public static int cx_utils_calendar_short_days = 2131951905;
    public static int cx_utils_calendar_short_hour = 2131951906;
    public static int cx_utils_calendar_short_hours = 2131951907;
    public static int cx_utils_calendar_short_milliseconds = 2131951908;
    public static int cx_utils_calendar_short_minute = 2131951909;
    public static int cx_utils_calendar_short_minutes = 2131951910;
    public static int cx_utils_calendar_short_month = 2131951911;
    public static int cx_utils_calendar_short_months = 2131951912;
    public static int cx_utils_calendar_short_seconds = 2131951913;
    public static int cx_utils_calendar_short_week = 2131951914;
    public static int cx_utils_calendar_short_weeks = 2131951915;
    public static int cx_utils_calendar_short_year = 2131951916;
    public static int cx_utils_calendar_short_years = 2131951917;
    /**
     * The values in this stretch are sparse: the drawer_ pair is 2131951926 and 2131951927, the
     * next field is 2131951949, and hide_bottom_view_on_scroll_behavior later stands alone at
     * 2131951994.
     */
    public static int drawer_close = 2131951926;
    public static int drawer_open = 2131951927;
    public static int error_a11y_label = 2131951949;
    public static int error_icon_content_description = 2131951950;
    public static int exposed_dropdown_menu_content_description = 2131951951;
    public static int fab_transformation_scrim_behavior = 2131951953;
    public static int fab_transformation_sheet_behavior = 2131951954;
    public static int hide_bottom_view_on_scroll_behavior = 2131951994;
    /**
     * After 2131951994 the next value is 2131952018, a step of 24, followed by incorrectValue one
     * higher at 2131952019.
     */
    public static int icon_content_description = 2131952018;
    public static int incorrectValue = 2131952019;
    /**
     * item_view_role_description at 2131952028 and the three killActivities_ fields after it are
     * consecutive up to 2131952031.
     */
    public static int item_view_role_description = 2131952028;
    public static int killActivities_btnGoToDeveloperSettings = 2131952029;
    public static int killActivities_dialogMessage = 2131952030;
    public static int killActivities_dialogWarning = 2131952031;
    /**
     * The nineteen m3_ fields hold the unbroken run 2131952035 through 2131952053.
     */
    public static int m3_exceed_max_badge_text_suffix = 2131952035;
    public static int m3_loading_indicator_content_description = 2131952036;
    public static int m3_overflow_linear_layout_button_content_description = 2131952037;
    public static int m3_overflow_linear_layout_button_tooltip_text = 2131952038;
    public static int m3_ref_typeface_brand_medium = 2131952039;
    public static int m3_ref_typeface_brand_regular = 2131952040;
    public static int m3_ref_typeface_plain_medium = 2131952041;
    public static int m3_ref_typeface_plain_regular = 2131952042;
    public static int m3_sys_motion_easing_emphasized = 2131952043;
    public static int m3_sys_motion_easing_emphasized_accelerate = 2131952044;
    public static int m3_sys_motion_easing_emphasized_decelerate = 2131952045;
    public static int m3_sys_motion_easing_emphasized_path_data = 2131952046;
    public static int m3_sys_motion_easing_legacy = 2131952047;
    public static int m3_sys_motion_easing_legacy_accelerate = 2131952048;
    public static int m3_sys_motion_easing_legacy_decelerate = 2131952049;
    public static int m3_sys_motion_easing_linear = 2131952050;
    public static int m3_sys_motion_easing_standard = 2131952051;
    public static int m3_sys_motion_easing_standard_accelerate = 2131952052;
    public static int m3_sys_motion_easing_standard_decelerate = 2131952053;
    /**
     * The twenty-seven material_ fields start after a gap of 7 and run from 2131952060 to
     * 2131952086 with no missing numbers.
     */
    public static int material_clock_display_divider = 2131952060;
    public static int material_clock_toggle_content_description = 2131952061;
    public static int material_hour_24h_suffix = 2131952062;
    public static int material_hour_selection = 2131952063;
    public static int material_hour_suffix = 2131952064;
    public static int material_minute_selection = 2131952065;
    public static int material_minute_suffix = 2131952066;
    public static int material_motion_easing_accelerated = 2131952067;
    public static int material_motion_easing_decelerated = 2131952068;
    public static int material_motion_easing_emphasized = 2131952069;
    public static int material_motion_easing_linear = 2131952070;
    public static int material_motion_easing_standard = 2131952071;
    public static int material_slider_range_end = 2131952072;
    public static int material_slider_range_start = 2131952073;
    public static int material_slider_value = 2131952074;
    public static int material_timepicker_am = 2131952075;
    public static int material_timepicker_clock_mode_description = 2131952076;
    public static int material_timepicker_clock_mode_tooltip = 2131952077;
    public static int material_timepicker_hour = 2131952078;
    public static int material_timepicker_hour_error = 2131952079;
    public static int material_timepicker_hour_error_24h = 2131952080;
    public static int material_timepicker_minute = 2131952081;
    public static int material_timepicker_minute_error = 2131952082;
    public static int material_timepicker_pm = 2131952083;
    public static int material_timepicker_select_time = 2131952084;
    public static int material_timepicker_text_input_mode_description = 2131952085;
    public static int material_timepicker_text_input_mode_tooltip = 2131952086;
    /**
     * The three metric_utils_ values lead straight into the seventy-two mtrl_ fields, giving one
     * run of seventy-five numbers from 2131952134 to 2131952208.
     */
    public static int metric_utils_kilometers_per_hour_string = 2131952134;
    public static int metric_utils_kilometers_string = 2131952135;
    public static int metric_utils_meter_string = 2131952136;
    public static int mtrl_badge_numberless_content_description = 2131952137;
    public static int mtrl_button_collapsed_content_description = 2131952138;
    public static int mtrl_button_expanded_content_description = 2131952139;
    public static int mtrl_button_overflow_icon_content_description = 2131952140;
    public static int mtrl_button_snackbar_close_content_description = 2131952141;
    public static int mtrl_checkbox_button_icon_path_checked = 2131952142;
    public static int mtrl_checkbox_button_icon_path_group_name = 2131952143;
    public static int mtrl_checkbox_button_icon_path_indeterminate = 2131952144;
    public static int mtrl_checkbox_button_icon_path_name = 2131952145;
    public static int mtrl_checkbox_button_path_checked = 2131952146;
    public static int mtrl_checkbox_button_path_group_name = 2131952147;
    public static int mtrl_checkbox_button_path_name = 2131952148;
    public static int mtrl_checkbox_button_path_unchecked = 2131952149;
    public static int mtrl_checkbox_state_description_checked = 2131952150;
    public static int mtrl_checkbox_state_description_indeterminate = 2131952151;
    public static int mtrl_checkbox_state_description_unchecked = 2131952152;
    public static int mtrl_chip_close_icon_content_description = 2131952153;
    public static int mtrl_exceed_max_badge_number_content_description = 2131952154;
    public static int mtrl_exceed_max_badge_number_suffix = 2131952155;
    public static int mtrl_picker_a11y_next_month = 2131952156;
    public static int mtrl_picker_a11y_prev_month = 2131952157;
    public static int mtrl_picker_announce_current_range_selection = 2131952158;
    public static int mtrl_picker_announce_current_selection = 2131952159;
    public static int mtrl_picker_announce_current_selection_none = 2131952160;
    public static int mtrl_picker_cancel = 2131952161;
    public static int mtrl_picker_confirm = 2131952162;
    public static int mtrl_picker_date_header_selected = 2131952163;
    public static int mtrl_picker_date_header_title = 2131952164;
    public static int mtrl_picker_date_header_unselected = 2131952165;
    public static int mtrl_picker_day_of_week_column_header = 2131952166;
    public static int mtrl_picker_end_date_description = 2131952167;
    public static int mtrl_picker_invalid_format = 2131952168;
    public static int mtrl_picker_invalid_format_example = 2131952169;
    public static int mtrl_picker_invalid_format_use = 2131952170;
    public static int mtrl_picker_invalid_range = 2131952171;
    public static int mtrl_picker_navigate_to_current_year_description = 2131952172;
    public static int mtrl_picker_navigate_to_year_description = 2131952173;
    public static int mtrl_picker_next_month_tooltip = 2131952174;
    public static int mtrl_picker_out_of_range = 2131952175;
    public static int mtrl_picker_pane_title_calendar_view = 2131952176;
    public static int mtrl_picker_pane_title_year_view = 2131952177;
    public static int mtrl_picker_prev_month_tooltip = 2131952178;
    public static int mtrl_picker_range_header_only_end_selected = 2131952179;
    public static int mtrl_picker_range_header_only_start_selected = 2131952180;
    public static int mtrl_picker_range_header_selected = 2131952181;
    public static int mtrl_picker_range_header_title = 2131952182;
    public static int mtrl_picker_range_header_unselected = 2131952183;
    public static int mtrl_picker_save = 2131952184;
    public static int mtrl_picker_start_date_description = 2131952185;
    public static int mtrl_picker_text_input_date_hint = 2131952186;
    public static int mtrl_picker_text_input_date_range_end_hint = 2131952187;
    public static int mtrl_picker_text_input_date_range_start_hint = 2131952188;
    public static int mtrl_picker_text_input_day_abbr = 2131952189;
    public static int mtrl_picker_text_input_month_abbr = 2131952190;
    public static int mtrl_picker_text_input_year_abbr = 2131952191;
    public static int mtrl_picker_today_description = 2131952192;
    public static int mtrl_picker_toggle_to_calendar_input_mode = 2131952193;
    public static int mtrl_picker_toggle_to_calendar_input_mode_tooltip = 2131952194;
    public static int mtrl_picker_toggle_to_day_selection = 2131952195;
    public static int mtrl_picker_toggle_to_text_input_mode = 2131952196;
    public static int mtrl_picker_toggle_to_text_input_mode_tooltip = 2131952197;
    public static int mtrl_picker_toggle_to_year_selection = 2131952198;
    public static int mtrl_switch_thumb_group_name = 2131952199;
    public static int mtrl_switch_thumb_path_checked = 2131952200;
    public static int mtrl_switch_thumb_path_morphing = 2131952201;
    public static int mtrl_switch_thumb_path_name = 2131952202;
    public static int mtrl_switch_thumb_path_pressed = 2131952203;
    public static int mtrl_switch_thumb_path_unchecked = 2131952204;
    public static int mtrl_switch_track_decoration_path = 2131952205;
    public static int mtrl_switch_track_path = 2131952206;
    public static int mtrl_timepicker_cancel = 2131952207;
    public static int mtrl_timepicker_confirm = 2131952208;
    /**
     * The nav_rail_ pair, noSuchEntry and the four notificationErrorReporter_ fields cover
     * 2131952212 through 2131952218, seven consecutive values.
     */
    public static int nav_rail_collapsed_a11y_label = 2131952212;
    public static int nav_rail_expanded_a11y_label = 2131952213;
    public static int noSuchEntry = 2131952214;
    public static int notificationErrorReporter_ApplicationError = 2131952215;
    public static int notificationErrorReporter_SqlError_DatabaseError = 2131952216;
    public static int notificationErrorReporter_SqlError_DiskIOError = 2131952217;
    public static int notificationErrorReporter_SqlError_UnableToOpenDatabaseFile = 2131952218;
    /**
     * The password and path_ fields form a short consecutive run from 2131952232 to 2131952236.
     */
    public static int password_toggle_content_description = 2131952232;
    public static int path_password_eye = 2131952233;
    public static int path_password_eye_mask_strike_through = 2131952234;
    public static int path_password_eye_mask_visible = 2131952235;
    public static int path_password_strike_through = 2131952236;
    /**
     * The next value, 2131952583, is 347 above the previous field, and eight fields continue one
     * apart from it up to 2131952590.
     */
    public static int search_menu_title = 2131952583;
    public static int searchbar_scrolling_view_behavior = 2131952584;
    public static int searchview_clear_text_content_description = 2131952585;
    public static int searchview_navigation_content_description = 2131952586;
    public static int side_sheet_accessibility_pane_title = 2131952587;
    public static int side_sheet_behavior = 2131952588;
    public static int status_bar_notification_info_overflow = 2131952589;
    public static int summary_logOperations = 2131952590;
    /**
     * The last two fields break the pattern again, at 2131952598 and then 2131952760, and the
     * final value is the largest in the class.
     */
    public static int title_logOperations = 2131952598;
    public static int unknownTrackLength = 2131952760;
}
