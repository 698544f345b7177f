/*
 * Flat registry that both stores and resolves bindings. register turns an implementation into a
 * provider and adds it under its type and name: a ready instance is kept as is, while a Provider
 * or Class is wrapped in a CachingProvider. find scans for a matching binding and either calls its
 * provider with this scope or returns the stored instance.
 */
package di.core;

import android.util.ArraySet;

import common.annotation.Nullable;

import java.util.Objects;
import java.util.Set;

public class RegistryScope extends Scope {
    /**
     * ArraySet does no locking of its own, so find and register synchronize on the set itself.
     */
    public final Set<Binding> bindings = new ArraySet<>();

    // The parent argument is not used; lookups never fall back to a parent scope.
    public RegistryScope(Scope parent) {
        super(null);
    }

    @Nullable
    @Override
    public <T> T find(Class<T> type, @Nullable String name) {
        Binding binding = null;
        synchronized (bindings) {
            // When several bindings match, for example one bound under a subtype and one under an
            // interface it implements, whichever comes first in the set's iteration order wins.
            for (Binding b : bindings) {
                // Matches the same name and any bound type assignable to the requested one.
                if (type != null && Objects.equals(b.name, name) && type.isAssignableFrom(b.type)) {
                    binding = b;
                    break;
                }
            }
        }
        // The provider runs after the lock is released, so a slow construction or nested lookup
        // does not hold other threads out of the set.
        Object provider = binding != null ? binding.provider : null;
        if (provider instanceof Provider) {
            return (T) ((Provider<?>) provider).get(this);
        } else if (provider != null && type.isInstance(provider)) {
            return (T) provider;
        } else {
            return parent != null ? parent.find(type, name) : null;
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    public <T> void register(Class<? super T> type, Object impl, @Nullable String name, int mode, int priority) {
        Objects.requireNonNull(impl);
        Binding binding = new Binding(type, name);
        Object provider = null;
        // An object already of the requested type is stored as is and returned on every lookup;
        // this takes precedence over treating impl as a Provider or Class.
        if (type.isInstance(impl)) {
            provider = impl;
        } else {
            Provider<T> p;
            if (impl instanceof Provider) {
                p = (Provider<T>) impl;
            } else if (impl instanceof Class<?>) {
                p = new ReflectiveProvider<>((Class) impl);
            } else {
                throw new IllegalStateException("can't register " + impl);
            }
            // Only mode 1 (cached) is supported; flag bit 1 selects the timed cache.
            if (mode == 1) {
                // For example, priority 3 gives a TimedCache and priority 2 a Lazy.
                boolean isTimed = (priority & 1) != 0;
                provider = new CachingProvider<>(p, isTimed);
            }
        }
        // Null here means a Provider or Class impl was registered with a mode other than 1.
        if (provider == null) {
            throw new IllegalStateException("Register fail: " + describe(type, impl, mode, priority));
        }

        binding.provider = provider;
        boolean result = false;
        synchronized (bindings) {
            result = bindings.add(binding);
        }
        // add fails for an equal binding with the same type and name, so the first registration
        // stays in place and the duplicate is rejected.
        if (!result) {
            throw new IllegalStateException("Already registered : " + describe(type, impl, mode, priority));
        }
    }

    public final String describe(Class<?> type, Object implClazz, int mode, int priority) {
        return "mode: " + mode + ", flag = " + Integer.toHexString(priority) + ", type = " + type + ", provider = " + implClazz;
    }

}
