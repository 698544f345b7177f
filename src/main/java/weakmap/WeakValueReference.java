package weakmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class WeakValueReference<K, V> extends WeakReference<V> implements ValueReference<K, V> {

    /**
     * The key is held strongly so the map entry can still be found and removed after its value is
     * collected.
     */
    public final K key;

    /**
     * Creates a new weak reference that refers to the given value and is
     * registered with the given queue.
     *
     * @param key   the key associated with the value
     * @param value the object to which the weak reference refers
     * @param q  the {@code ReferenceQueue} with which the reference is to be registered
     */
    public WeakValueReference(K key, V value, ReferenceQueue<? super V> q) {
        super(value, q);
        this.key = key;
    }

    @Override
    public K getKey() {
        return key;
    }
}
