package androidx.lifecycle.ktx;

public final class R {
  /**
   * Resource ID holder for this library; the private constructor blocks instantiation.
   */
  public static final class id {
    public static final int view_tree_lifecycle_owner = 2131296855;

    private id() {}
  }

  private R() {}
}
