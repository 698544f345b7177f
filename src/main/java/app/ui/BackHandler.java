package app.ui;

/**
 * Implemented by a fragment that may handle the {@code back press} of the hosting activity.
 */
public interface BackHandler {
    /**
     * A return of {@code true} stops the further back event forwarding to any other fragment. A return of
     * {@code false} forwards the back press event to the rest of the fragments.
     *
     * @return true if the event handled.
     */
    boolean handlesBackPress();
}
