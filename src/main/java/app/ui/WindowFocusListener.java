package app.ui;

/**
 * Receives the activity's {@code onWindowFocusChanged(boolean)} callback.
 */
public interface WindowFocusListener {

  /**
   * Only fragments held directly by BaseFragmentActivity's fragment manager receive this.
   */
  void onWindowFocusChanged(boolean hasFocus);

}
