package com.example.translator.grass;

public final class R {
  /**
   * Color resource IDs; each field is a compile-time constant, so callers inline its value.
   */
  public static final class color {
    public static final int black = 2131099681;

    public static final int purple_200 = 2131100262;

    public static final int purple_500 = 2131100263;

    public static final int purple_700 = 2131100264;

    public static final int selector_connection_prompt_skip_text_color = 2131100272;

    public static final int teal_200 = 2131100279;

    public static final int teal_700 = 2131100280;

    public static final int white = 2131100286;

    private color() {}
  }

  /**
   * Drawable resource IDs. Each value is a compile-time constant inlined into any class that reads
   * it, so classes built against an older copy keep the old number until rebuilt.
   */
  public static final class drawable {
    public static final int ic_launcher_background = 2131230871;

    public static final int ic_launcher_foreground = 2131230872;

    public static final int layer_list_splash_progress_drawable = 2131230881;

    public static final int ripple_corner_radius_16_solid_white = 2131230933;

    public static final int ripple_corner_radius_20_solid_55b94d = 2131230934;

    public static final int ripple_corner_radius_24_solid_55b94d = 2131230935;

    public static final int ripple_corner_radius_28_solid_55b94d = 2131230936;

    public static final int ripple_corner_radius_32_solid_55b94d = 2131230937;

    public static final int selector_connection_skip_background = 2131230938;

    public static final int shape_corner_radius_12_solid_white = 2131230939;

    public static final int shape_corner_radius_12_top_solid_white = 2131230940;

    public static final int shape_corner_radius_20_solid_f4f4fb = 2131230941;

    public static final int shape_corner_radius_25_solid_4427d9 = 2131230942;

    public static final int shape_corner_radius_8_solid_white = 2131230943;

    public static final int shape_et_text_cursor = 2131230944;

    public static final int shape_round_corner_18_blue_372bff = 2131230945;

    public static final int shape_top_corner_radius_20_solid_white = 2131230946;

    /**
     * Private so the holder is never instantiated; only its static constants are read.
     */
    private drawable() {}
  }

  /**
   * View and tag ID constants. Fields run in name order with ascending values. Because each is a
   * compile-time constant, it can serve as a switch case label, and its number is copied into every
   * class that uses it, so a changed value needs those classes recompiled too. A lookup by ID
   * returns the first matching view. If two constants here shared a value, or matched one of the
   * view-tree keys in the androidx holders, the two could not be told apart.
   */
  public static final class id {
    public static final int allow = 2131296334;

    public static final int cb_btn = 2131296372;

    public static final int cb_btn_prompt = 2131296373;

    public static final int cl_ocr_container = 2131296391;

    public static final int cl_result_container = 2131296392;

    public static final int cl_text_container = 2131296393;

    public static final int cl_vpn_container = 2131296394;

    public static final int content = 2131296417;

    public static final int cpv_progress = 2131296424;

    public static final int et_hint = 2131296475;

    public static final int fl_ad_container = 2131296493;

    public static final int iv_ad_symbol = 2131296535;

    public static final int iv_arrow = 2131296536;

    public static final int iv_back = 2131296537;

    public static final int iv_content = 2131296538;

    public static final int iv_exchange_btn = 2131296539;

    public static final int iv_icon = 2131296540;

    public static final int iv_image = 2131296541;

    public static final int iv_large = 2131296542;

    public static final int iv_loading = 2131296543;

    public static final int iv_ocr_background = 2131296544;

    public static final int iv_result_back = 2131296545;

    public static final int iv_state = 2131296546;

    public static final int iv_take_photo_btn = 2131296547;

    public static final int iv_take_photo_btn_prompt = 2131296548;

    public static final int iv_text_background = 2131296549;

    public static final int iv_vpn_background = 2131296550;

    public static final int pb_loading = 2131296665;

    public static final int pv_preview = 2131296675;

    public static final int refuse = 2131296680;

    public static final int rv_language = 2131296688;

    public static final int title = 2131296791;

    public static final int title_bar = 2131296793;

    public static final int tv_app_name = 2131296807;

    public static final int tv_body = 2131296808;

    public static final int tv_connect_btn = 2131296809;

    public static final int tv_connect_btn_finger = 2131296810;

    public static final int tv_connected_time_counter = 2131296811;

    public static final int tv_connection_state = 2131296812;

    public static final int tv_copy_btn = 2131296813;

    public static final int tv_dest_language = 2131296814;

    public static final int tv_dest_text = 2131296815;

    public static final int tv_failure_desc = 2131296816;

    public static final int tv_headline = 2131296817;

    public static final int tv_language_name = 2131296818;

    public static final int tv_ocr = 2131296819;

    public static final int tv_ocr_desc = 2131296820;

    public static final int tv_remake_btn = 2131296821;

    public static final int tv_server_name = 2131296822;

    public static final int tv_skip_btn = 2131296823;

    public static final int tv_src_language = 2131296824;

    public static final int tv_src_text = 2131296825;

    public static final int tv_store_btn = 2131296826;

    public static final int tv_take_photo_btn_prompt_finger = 2131296827;

    public static final int tv_target_text = 2131296828;

    public static final int tv_text = 2131296829;

    public static final int tv_text_desc = 2131296830;

    public static final int tv_title = 2131296831;

    public static final int tv_translate_btn = 2131296832;

    public static final int tv_translate_btn_prompt = 2131296833;

    public static final int tv_translate_btn_prompt_finger = 2131296834;

    public static final int tv_translating = 2131296835;

    public static final int tv_try_again_btn = 2131296836;

    public static final int tv_vpn = 2131296837;

    public static final int tv_vpn_desc = 2131296838;

    public static final int view_background = 2131296846;

    public static final int view_bottom_background = 2131296847;

    public static final int view_choose_language_background = 2131296848;

    public static final int view_content_background = 2131296849;

    public static final int view_dest_background = 2131296850;

    public static final int view_mantle = 2131296851;

    public static final int view_src_background = 2131296853;

    /**
     * Private so the holder is never instantiated; only its static constants are read.
     */
    private id() {}
  }

  /**
   * Layout resource IDs. Entries prefixed dialog_, include_ or item_ are layout IDs too, not view
   * IDs. Values are inlined at compile time, so users must be rebuilt whenever these numbers change.
   */
  public static final class layout {
    public static final int activity_language = 2131492892;

    public static final int activity_main = 2131492893;

    public static final int activity_ocr = 2131492894;

    public static final int activity_ocr_result = 2131492895;

    public static final int activity_splash = 2131492896;

    public static final int activity_text = 2131492897;

    public static final int activity_text_translate = 2131492898;

    public static final int activity_translate_failure = 2131492899;

    public static final int activity_translate_result = 2131492900;

    public static final int activity_vpn = 2131492901;

    public static final int activity_vpn_connection_result = 2131492902;

    public static final int dialog_camera_permission = 2131492926;

    public static final int dialog_server_guide = 2131492927;

    public static final int dialog_translating = 2131492928;

    public static final int include_common_title_bar = 2131492931;

    public static final int include_common_title_bar_white = 2131492932;

    public static final int include_large_size_native_ad_layout = 2131492933;

    public static final int include_small_size_native_ad_layout = 2131492934;

    public static final int item_list_language = 2131492935;

    /**
     * Private so the holder is never instantiated.
     */
    private layout() {}
  }

  /**
   * Mipmap resource IDs. Each field holds only an integer ID; the image itself is resolved through
   * Resources at runtime. Values are compile-time constants copied into every class that reads them,
   * so a changed number takes effect there only after recompiling. Names are used exactly as they
   * stand; renaming a field breaks every reference to the old name.
   */
  public static final class mipmap {
    public static final int ic_ad_symbol = 2131623937;

    public static final int ic_app_logo = 2131623938;

    public static final int ic_back_arrow_black = 2131623939;

    public static final int ic_back_arrow_white = 2131623940;

    public static final int ic_choose_language_arrow_bottom = 2131623941;

    public static final int ic_choose_language_exchange = 2131623942;

    public static final int ic_common_guide_finger = 2131623943;

    public static final int ic_dialog_translating_progress = 2131623944;

    public static final int ic_dialog_vpn_prompt_header_background = 2131623945;

    public static final int ic_item_list_language_checked = 2131623946;

    public static final int ic_item_list_language_normal = 2131623947;

    public static final int ic_large_size_dark_theme_ad_placeholder = 2131623948;

    public static final int ic_large_size_light_theme_ad_placeholder = 2131623949;

    public static final int ic_large_size_vpn_ad_placeholder = 2131623950;

    public static final int ic_launcher = 2131623951;

    public static final int ic_launcher_round = 2131623952;

    public static final int ic_main_ocr_background = 2131623953;

    public static final int ic_main_text_background = 2131623954;

    public static final int ic_main_vpn_background = 2131623955;

    public static final int ic_ocr_take_photo = 2131623956;

    public static final int ic_small_size_ad_placeholder = 2131623957;

    public static final int ic_splash_content = 2131623958;

    public static final int ic_splash_window_drawable = 2131623959;

    public static final int ic_text_translate_content_clear = 2131623960;

    public static final int ic_text_translator_guide_finger = 2131623961;

    public static final int ic_text_translator_result_ad_placeholder = 2131623962;

    public static final int ic_text_translator_result_arrow_bottom = 2131623963;

    public static final int ic_translate_result_failure_content = 2131623964;

    public static final int ic_von_connection_result_connected_content = 2131623965;

    public static final int ic_vpn_bottom_background = 2131623966;

    public static final int ic_vpn_connection_connected_background = 2131623967;

    public static final int ic_vpn_connection_connecting_background = 2131623968;

    public static final int ic_vpn_connection_disconnecting_background = 2131623969;

    public static final int ic_vpn_connection_init_background = 2131623970;

    public static final int ic_vpn_connection_result_connected_content = 2131623971;

    public static final int ic_vpn_connection_result_disconnected_content = 2131623972;

    public static final int ic_vpn_content = 2131623973;

    public static final int ic_vpn_guide_head_background = 2131623974;

    /**
     * Private so the holder is never instantiated; only its static constants are read.
     */
    private mipmap() {}
  }

  /**
   * String resource IDs. Each field holds only an integer ID, never the text; the string is read
   * through Resources at runtime.
   */
  public static final class string {
    public static final int app_name = 2131820595;

    /**
     * The entries from here through project_id point at configuration strings, and this class holds
     * only their IDs.
     */
    public static final int com_google_firebase_crashlytics_mapping_file_id = 2131820609;

    public static final int connect_vpn_prompt = 2131820652;

    public static final int default_web_client_id = 2131820663;

    public static final int dialog_permission_content = 2131820666;

    public static final int dialog_permission_title = 2131820667;

    public static final int facebook_app_id = 2131820679;

    public static final int facebook_client_token = 2131820680;

    public static final int gcm_defaultSenderId = 2131820687;

    public static final int google_api_key = 2131820688;

    public static final int google_app_id = 2131820689;

    public static final int google_crash_reporting_api_key = 2131820690;

    public static final int google_storage_bucket = 2131820691;

    public static final int ocr = 2131820778;

    public static final int ocr_desc = 2131820779;

    public static final int ok = 2131820788;

    public static final int project_id = 2131820814;

    public static final int skip = 2131820856;

    public static final int text = 2131820867;

    public static final int text_desc = 2131820868;

    public static final int translate = 2131820871;

    public static final int translating = 2131820872;

    public static final int vpn = 2131820880;

    public static final int vpn_desc = 2131820882;

    /**
     * Private so the holder is never instantiated.
     */
    private string() {}
  }

  /**
   * Style resource IDs, inlined as compile-time constants into every class that reads them.
   */
  public static final class style {
    public static final int DialogFullScreen = 2131886352;

    public static final int Round6ImageStyle = 2131886432;

    public static final int Round8ImageStyle = 2131886433;

    public static final int SplashStyle = 2131886501;

    public static final int Theme_GrassTranslator = 2131886666;

    public static final int WindowDarkStatusBarStyle = 2131887189;

    private style() {}
  }

  /**
   * XML resource IDs, inlined as compile-time constants at use.
   */
  public static final class xml {
    public static final int backup_rules = 2132017153;

    public static final int data_extraction_rules = 2132017154;

    private xml() {}
  }

  private R() {}
}
