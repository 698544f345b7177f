/*
 * Keeps one shared tracker that records whether the user is interacting and broadcasts that
 * change. notifyInteraction stores the flag under "u_interaction", then sends
 * "method_user_interaction" to each registered listener.
 */
package app.ui;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InteractionTracker {

  public static final InteractionTracker INSTANCE = new InteractionTracker();

  public List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
  /**
   * Created on the first notifyInteraction and overwritten by each later call.
   */
  public Bundle extras;

  public static void notifyInteraction(final boolean active) {
    InteractionTracker tracker = InteractionTracker.INSTANCE;
    if (tracker.extras == null) {
      tracker.extras = new Bundle();
    }
    tracker.extras.putBoolean("u_interaction", active);
    // Dispatched after the flag is stored, so listeners reading extras see the new value.
    tracker.dispatchEvent("method_user_interaction");
  }

  public final void dispatchEvent(String event) {
    for (Listener listener : listeners) {
      listener.onEvent(event);
    }
  }

  public interface Listener {
    void onEvent(String event);
  }

}
