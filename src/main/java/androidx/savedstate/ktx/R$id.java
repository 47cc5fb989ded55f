package androidx.savedstate.ktx;

/**
 * Resource ID holder for this library; the private constructor blocks instantiation.
 */
public final class R$id {
  public static final int view_tree_saved_state_registry_owner = 2131296856;

  private R$id() {}
}
