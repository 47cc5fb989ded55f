package com.example.translator.grass;

/**
 * View and tag ID constants. Fields run in name order with ascending values. Because each is a
 * compile-time constant, it can serve as a switch case label, and its number is copied into every
 * class that uses it, so a changed value needs those classes recompiled too. A lookup by ID
 * returns the first matching view. If two constants here shared a value, or matched one of the
 * view-tree keys in the androidx holders, the two could not be told apart.
 */
public final class R$id {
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
  private R$id() {}
}
