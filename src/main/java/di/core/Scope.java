/*
 * Base of the dependency scopes. The static instance serves as the global entry point, and
 * getInstance throws until something assigns it. get is find with no name, turning a missing
 * result into a ProvisionException.
 */
package di.core;

import common.annotation.Nullable;

public abstract class Scope {
    public static Scope instance;
    public final Scope parent;

    public static Scope getInstance() {
        if (instance != null) return instance;
        synchronized (Scope.class) {
            if (instance != null) return instance;
            throw new IllegalStateException("Providers not initialized");
        }
    }

    public Scope(Scope parent) {
        this.parent = parent;
    }

    @Nullable
    public abstract <T> T find(Class<T> type, @Nullable String name);

    public abstract <T> void register(Class<? super T> type, Object provider, @Nullable String name, int mode, int priority);

    public final <T> T get(Class<T> type) {
        T result = find(type, null);
        if (result != null) return result;
        throw new ProvisionException(String.format("not found: %s", type));
    }
}
