package com.example.translator.grass;

/**
 * Color resource IDs; each field is a compile-time constant, so callers inline its value.
 */
public final class R$color {
  public static final int black = 2131099681;

  public static final int purple_200 = 2131100262;

  public static final int purple_500 = 2131100263;

  public static final int purple_700 = 2131100264;

  public static final int selector_connection_prompt_skip_text_color = 2131100272;

  public static final int teal_200 = 2131100279;

  public static final int teal_700 = 2131100280;

  public static final int white = 2131100286;

  private R$color() {}
}
