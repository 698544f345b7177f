/*
 * Produces an instance of T, resolving its dependencies through the given scope.
 */
package di.core;

public interface Provider<T> {
    T get(Scope scope);
}
