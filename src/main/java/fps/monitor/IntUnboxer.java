/*
 * A shared, stateless ToIntFunction for mapToInt over boxed rates; a null element would throw a
 * NullPointerException.
 */
package fps.monitor;

import java.util.function.ToIntFunction;

/**
 * 将Integer拆箱成基础类型int.
 */
public final class IntUnboxer implements ToIntFunction<Integer> {
    public static final IntUnboxer INSTANCE = new IntUnboxer();

    @Override
    public final int applyAsInt(Integer value) {
        return value;
    }

}
