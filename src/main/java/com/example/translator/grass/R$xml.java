package com.example.translator.grass;

/**
 * XML resource IDs, inlined as compile-time constants at use.
 */
public final class R$xml {
  public static final int backup_rules = 2132017153;

  public static final int data_extraction_rules = 2132017154;

  private R$xml() {}
}
