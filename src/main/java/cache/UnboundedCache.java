/*
 * Keeps entries with no size limit in a map that starts as the shared empty map. Reads use that
 * map as it is. The first put swaps in a WeakConcurrentMapDefault under the object's lock.
 */
package cache;

import java.util.Collections;
import java.util.Map;

import weakmap.WeakConcurrentMapDefault;

/**
 * Cache could grow, not LRU.
 */
public class UnboundedCache<K, V> implements Cache<K, V> {
    public Map<K, V> map;

    public UnboundedCache() {
        map = Collections.emptyMap();
    }

    public final synchronized Map<K, V> getOrCreateMap(boolean readonly) {
        if (!readonly && map == Collections.emptyMap()) {
            map = new WeakConcurrentMapDefault<K, V>();
        }
        return map;
    }

    @Override
    public V get(K key) {
        return getOrCreateMap(true).get(key);
    }

    @Override
    public V put(K key, V value) {
        return getOrCreateMap(false).put(key, value);
    }
}
