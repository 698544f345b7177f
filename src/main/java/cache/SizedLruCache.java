/*
 * Counts every entry as one unit against the size from CacheType, and pairs the LRU with a second
 * map. Evicted entries move into that map. On a miss, LruCache calls create, which takes the key
 * out of that map so it can be reinserted. Replaced or removed entries are deleted from it.
 */
package cache;

import android.util.LruCache;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

/**
 * LruCache that moves evicted entries into a backing map and reloads them from it on a miss.
 */
public class SizedLruCache<K, V> extends LruCache<K, V> {
    public final Map<K, V> backingMap;
    public final CacheType<K, V> typeToken;

    public SizedLruCache(CacheType<K, V> typeToken, Map<K, V> backingMap) {
        super(checkedSize(typeToken.maxSize()));
        this.typeToken = typeToken;
        this.backingMap = backingMap;
    }

    private static int checkedSize(int maxSize) {
        // Only negative sizes are rejected here; zero is passed on to LruCache.
        if (maxSize < 0) {
            throw new IllegalStateException("cache size must > 0");
        }
        return maxSize;
    }

    @Override
    public V create(K key) {
        return backingMap != null ? backingMap.remove(key) : null;
    }

    @Override
    public void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (backingMap == null) {
            return;
        }
        // Collections.emptyMap() returns one shared instance, so an identity check spots the
        // default strategy's map, and nothing is stored in it.
        boolean clearly = backingMap == Collections.emptyMap();
        if (clearly) {
            return;
        }
        if (evicted && newValue == null && oldValue != null) {// evicted entry moves to the backing map
            backingMap.put(key, oldValue);
        } else {
            backingMap.remove(key);
        }
    }

    /**
     * @return 1, every entry costs the same.
     */
    @Override
    public int sizeOf(K key, V value) {
        Objects.requireNonNull(typeToken);
        return 1;
    }

    @Override
    public void trimToSize(int maxSize) {
        super.trimToSize(maxSize);
        // A trim to zero or below first evicts everything into the backing map, and this then
        // empties that map too.
        if (maxSize <= 0 && backingMap != null) {
            backingMap.clear();
        }
    }
}
