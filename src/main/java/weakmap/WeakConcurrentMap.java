/*
 * Map whose values are held only through weak references stored in a ConcurrentHashMap, so a value
 * can be collected while its key is still mapped. Each write wraps the value in a
 * WeakValueReference registered with the shared reference queue. The Map methods other than clear
 * first drain that queue through expungeStaleEntries, removing entries whose values were cleared.
 * Reads unwrap the reference, so a key whose value is already collected reads as absent from get,
 * containsKey, entrySet and values, while keySet and size may still count it.
 */
package weakmap;

import java.lang.ref.ReferenceQueue;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class WeakConcurrentMap<K, V> implements Map<K, V> {

    /**
     * 引用队列, 用于 接收 value 已被回收的引用
     */
    public ReferenceQueue<V> referenceQueue = new ReferenceQueue<>();

    /**
     * Keys map to reference wrappers, never to values directly; each wrapper also carries its key,
     * so a queued reference can find its entry.
     */
    public Map<K, ValueReference<K, V>> map = new ConcurrentHashMap<>();

    // 以弱引用包装 value 放入 map
    public final V putInternal(K key, V value) {
        // Returns the previous value only if it has not been collected; a cleared old reference
        // yields null, as if the key were new.
        ValueReference<K, V> valueReference = new WeakValueReference<>(key, value, referenceQueue);
        // map的put 返回其 oldValue
        valueReference = map.put(key, valueReference);
        return valueReference == null ? null : valueReference.get();
    }

    @SuppressWarnings("unchecked")
    public final void expungeStaleEntries() {
        ValueReference<K, V> valueReference;
        // 如果他的引用队列有, 删除其 key
        while ((valueReference = (ValueReference<K, V>) referenceQueue.poll()) != null) {
            K key = valueReference.getKey();
            // A null key stops the drain and leaves any later queued references for the next call.
            if (key == null) {
                break;
            }
            // The two-argument remove drops the entry only if it still holds this reference, so a
            // newer value put under the same key survives.
            map.remove(key, valueReference);
        }
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        expungeStaleEntries();
        // map的get 方法
        return get(key) != null;
    }

    @Override
    public boolean containsValue(Object value) {
        expungeStaleEntries();
        for (ValueReference<K, V> valueReference : map.values()) {
            V pointValue = valueReference.get();
            // 数据相等, 并且 pointValue 不为空
            if (pointValue != null && pointValue.equals(value)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        expungeStaleEntries();
        // Results are built into new collections, so later changes to this map do not show in
        // them.
        Set<Entry<K, V>> result = new HashSet<>(map.size());
        for (ValueReference<K, V> valueReference : map.values()) {
            V pointValue = valueReference.get();
            if (pointValue != null) {
                result.add(new AbstractMap.SimpleEntry<>(valueReference.getKey(), pointValue));
            }
        }

        return result;
    }

    @Override
    public V get(Object key) {
        expungeStaleEntries();
        // map的get 方法
        ValueReference<K, V> valueReference = map.get(key);
        return valueReference == null ? null : valueReference.get();
    }

    @Override
    public boolean isEmpty() {
        expungeStaleEntries();
        // map的isEmpty 方法
        return map.isEmpty();
    }

    @Override
    public Set<K> keySet() {
        // Unlike entrySet and values, this returns the backing map's live key view, which can
        // include keys whose values are collected after the drain.
        expungeStaleEntries();
        // map的keySet 方法
        return map.keySet();
    }

    @Override
    public V put(K key, V value) {
        expungeStaleEntries();
        // 将这个k,v 放进map中
        return putInternal(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> collection) {
        expungeStaleEntries();
        // Entries are written through putInternal, so the queue is drained once for the whole
        // batch rather than once per entry as put would do.
        if (collection.isEmpty()) {
            return;
        }

        for (Entry<? extends K, ? extends V> entry : collection.entrySet()) {
            putInternal(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public V remove(Object key) {
        expungeStaleEntries();
        // map的 remove 方法
        ValueReference<K, V> valueReference = map.remove(key);
        return valueReference == null ? null : valueReference.get();
    }

    @Override
    public int size() {
        // The count can include entries whose values are collected but not yet queued.
        expungeStaleEntries();
        // map的 size 方法
        return map.size();
    }

    @Override
    public Collection<V> values() {
        expungeStaleEntries();

        Collection<V> result = new ArrayList<>();
        for (ValueReference<K, V> valueReference : map.values()) {
            V pointValue = valueReference.get();
            if (pointValue != null) {
                result.add(pointValue);
            }
        }

        return result;
    }

}
