package weakmap;

/**
 * map 中 value 的引用, 同时保存其 key
 */
public interface ValueReference<K,V> {

    /**
     * 获取 Value值
     * @return [类型,V]
     */
    V get();

    /**
     * 获取key值
     * return [类型,K]
     */
    K getKey();

}
