/*
 * Joins two arrays into a new one: lengths 2 and 3 give 5, with second's elements at 2 to 4.
 */
package app.anim.util;

import java.util.Arrays;

public final class ArrayUtil {
    public static <T> T[] merge(T[] first, T[] second) {
        T[] merged = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }
}
