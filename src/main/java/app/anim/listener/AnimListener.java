/*
 * Callback that gets the target state when a state animation ends.
 */
package app.anim.listener;

public interface AnimListener {
    void onEvent(Object state);
}
