/*
 * Static helpers used across the code; the class cannot be instantiated.
 */
package common.util;

import java.lang.annotation.Annotation;

/** Small static helpers: null checks, annotation lookup and little-endian ints. */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            // Throws with no message, so only the stack trace shows which value was null.
            throw new NullPointerException();
        }
        return value;
    }

    /** The first annotation of the given type, or null. */
    public static <A extends Annotation> A findAnnotation(Annotation[] annotations, Class<A> type) {
        for (Annotation annotation : annotations) {
            if (type.isInstance(annotation)) {
                return type.cast(annotation);
            }
        }
        return null;
    }

    /** The little-endian int of four bytes at {@code offset}. */
    public static int readInt(byte[] bytes, int offset) {
        // Masking stops negative bytes from sign-extending: bytes 01 02 00 00 give 0x0201 = 513,
        // and four 0xff bytes give -1. offset + 3 must be inside the array.
        return (bytes[offset] & 0xff) | (bytes[offset + 1] & 0xff) << 8
                | (bytes[offset + 2] & 0xff) << 16 | (bytes[offset + 3] & 0xff) << 24;
    }
}
