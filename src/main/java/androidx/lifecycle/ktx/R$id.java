package androidx.lifecycle.ktx;

/**
 * Resource ID holder for this library; the private constructor blocks instantiation.
 */
public final class R$id {
  public static final int view_tree_lifecycle_owner = 2131296855;

  private R$id() {}
}
