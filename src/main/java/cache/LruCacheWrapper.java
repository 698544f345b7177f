/*
 * Adapts Cache to Android's LruCache by delegating get and put to a SizedLruCache built from the
 * given size source and backing map.
 */
package cache;

import android.util.LruCache;

import java.util.Map;
import java.util.Objects;

public class LruCacheWrapper<K, V> implements Cache<K, V> {
    public LruCache<K, V> lruCache;

    public LruCacheWrapper(CacheType<K, V> typeToken, Map<K, V> backingMap) {
        // A null size source fails here, before SizedLruCache reads it.
        Objects.requireNonNull(typeToken);
        LruCache<K, V> created = new SizedLruCache<K, V>(typeToken, backingMap);
        lruCache = created;
    }

    @Override
    public V get(K key) {
        LruCache<K, V> local = lruCache;
        return local.get(key);
    }

    @Override
    public V put(K key, V value) {
        LruCache<K, V> local = lruCache;
        return local.put(key, value);
    }
}
