/*
 * Registry key for a type plus an optional name. Equality and hash ignore provider, so a set of
 * bindings holds at most one entry per type and name pair, and a null name equals only another
 * null name.
 */
package di.core;

import common.annotation.Nullable;

import java.util.Objects;

public class Binding {
    public final Class<?> type;
    public final String name;
    public Object provider;

    public Binding(Class<?> type, @Nullable String name) {
        this.type = Objects.requireNonNull(type);
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Binding)) return false;
        Binding binding = (Binding) obj;
        if (!type.equals(binding.type)) return false;
        return Objects.equals(name, binding.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name);
    }
}
