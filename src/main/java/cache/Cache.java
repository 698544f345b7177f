/*
 * Key-value cache contract: get looks up a key, put stores one.
 */
package cache;

public interface Cache<K, V> {
    V get(K key);

    V put(K key, V value);
}
