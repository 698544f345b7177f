/*
 * Lazy holder using double-checked locking: get runs create at most once under the instance lock
 * and caches the result in a volatile field, so later reads skip the lock; a null result throws.
 */
package app.startup;

import java.util.Objects;

public abstract class LazyValue<T> {

    public volatile T value;

    public abstract Object invoke(Object source, String method, Object args);

    public abstract T create();

    public final T get() {
        if (value != null) {
            return value;
        }
        synchronized (this) {
            if (value == null) {
                T result = create();
                Objects.requireNonNull(result);
                value = result;
            }
            return value;
        }
    }

    public abstract void notifyState(Object source, int state);
}
