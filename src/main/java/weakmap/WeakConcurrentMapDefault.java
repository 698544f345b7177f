/*
 * Concrete subclass that adds nothing, so the abstract weak-value map can be instantiated.
 */
package weakmap;

public class WeakConcurrentMapDefault<K, V> extends WeakConcurrentMap<K, V> {
}
