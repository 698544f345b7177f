/*
 * Keeps one shared pool of at most four StringBuilders behind the androidx synchronized pool.
 * acquire falls back to a new builder when the pool is empty, and release clears a builder before
 * offering it back, so callers always start from an empty builder.
 */
package util.pool;

/**
 * Pools of reusable objects. A builder taken from stringBuilderPool is never null and always empty.
 */
public final class Pools {
    public static final SimplePool stringBuilderPool = new SimplePool(4);

    public static class SimplePool extends androidx.core.util.Pools.SynchronizedPool<StringBuilder> {
        public SimplePool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public StringBuilder acquire() {
            StringBuilder builder = super.acquire();
            return builder != null ? builder : new StringBuilder();
        }

        @Override
        public boolean release(StringBuilder builder) {
            // Clearing happens before the offer, so a builder turned away by a full pool is still
            // left empty.
            builder.setLength(0);
            return super.release(builder);
        }
    }
}
