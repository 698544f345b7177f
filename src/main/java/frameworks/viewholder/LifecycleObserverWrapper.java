/*
 * Relays lifecycle events from an observed owner into a separate LifecycleRegistry, so that
 * registry follows the other owner's state. Each of the six DefaultLifecycleObserver callbacks
 * maps to the matching Lifecycle.Event, and the owner argument is ignored.
 */
package frameworks.viewholder;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleObserverWrapper implements DefaultLifecycleObserver {

    /**
     * This must be non-null before the first event arrives, because every callback dereferences it
     * without a check.
     */
    public LifecycleRegistry lifecycleRegistry;

    public LifecycleObserverWrapper(LifecycleRegistry lifecycleRegistry) {
        this.lifecycleRegistry = lifecycleRegistry;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }
}
