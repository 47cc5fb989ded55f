package androidx.lifecycle.viewmodel.ktx;

/**
 * Resource ID holder for this library; the private constructor blocks instantiation.
 */
public final class R$id {
  public static final int view_tree_view_model_store_owner = 2131296857;

  private R$id() {}
}
