package androidx.lifecycle.viewmodel.ktx;

public final class R {
  /**
   * Resource ID holder for this library; the private constructor blocks instantiation.
   */
  public static final class id {
    public static final int view_tree_view_model_store_owner = 2131296857;

    private id() {}
  }

  private R() {}
}
