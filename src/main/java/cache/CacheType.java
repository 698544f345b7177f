/*
 * Supplies the maximum entry count that SizedLruCache hands to LruCache.
 */
package cache;

public interface CacheType<K, V> {
    int maxSize();
}
