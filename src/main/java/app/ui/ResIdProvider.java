package app.ui;

/**
 * An interface providing an integer resource id value.
 */
public interface ResIdProvider {
  /**
   * Returns a raw int, and the interface does not fix the resource type.
   */
  int getResId();
}
