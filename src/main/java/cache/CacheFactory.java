/*
 * Builds a cache for a numeric strategy and records it in a shared set. Strategy 2 gives an
 * UnboundedCache that ignores cacheSize, and 3 gives an LRU cache that spills evictions into a
 * WeakConcurrentMapDefault. Any other value gives the same LRU over Collections.emptyMap(), which
 * SizedLruCache treats as having no spill store.
 */
package cache;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import weakmap.WeakConcurrentMapDefault;

public final class CacheFactory {
    /**
     * Keys are weakly held, so a cache with no other references can drop out of this set.
     */
    public static final Set<Cache> caches = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Cache, Boolean>(7)));

    public static <K, V> Cache<K, V> create(int strategy, int cacheSize) {
        Cache cache;
        CacheType<K, V> cacheType = new CacheType<K, V>() {
            @Override
            public int maxSize() {
                return cacheSize;
            }
        };
        switch (strategy) {
            case 2:
                cache = new UnboundedCache<>();
                break;
            case 3: {
                LruCacheWrapper<K, V> data = new LruCacheWrapper<>(cacheType, new WeakConcurrentMapDefault<>());
                cache = data;
                break;
            }
            default:
                cache = new LruCacheWrapper<>(cacheType, Collections.<K, V>emptyMap());
                break;
        }
        caches.add(cache);
        return cache;
    }
}
