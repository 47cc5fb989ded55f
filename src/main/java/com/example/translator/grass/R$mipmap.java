package com.example.translator.grass;

/**
 * Mipmap resource IDs. Each field holds only an integer ID; the image itself is resolved through
 * Resources at runtime. Values are compile-time constants copied into every class that reads them,
 * so a changed number takes effect there only after recompiling. Names are used exactly as they
 * stand; renaming a field breaks every reference to the old name.
 */
public final class R$mipmap {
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
  private R$mipmap() {}
}
