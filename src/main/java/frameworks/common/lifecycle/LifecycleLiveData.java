/*
 * Hooks observe so that a subclass learns each owner after its observer has been registered.
 */
package frameworks.common.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * MutableLiveData that tells subclasses about each owner that starts observing it.
 */
public class LifecycleLiveData<T> extends MutableLiveData<T> {

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, observer);
        onLifecycleOwner(owner);
    }

    /**
     * Does nothing here; it is called on every observe call, including for an owner seen before.
     */
    public void onLifecycleOwner(LifecycleOwner owner) {
    }
}
