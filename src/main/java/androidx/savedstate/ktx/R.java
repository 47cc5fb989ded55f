package androidx.savedstate.ktx;

public final class R {
  /**
   * Resource ID holder for this library; the private constructor blocks instantiation.
   */
  public static final class id {
    public static final int view_tree_saved_state_registry_owner = 2131296856;

    private id() {}
  }

  private R() {}
}
