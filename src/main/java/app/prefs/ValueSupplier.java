/*
 * Source of a value that BackgroundLiveData computes on demand.
 */
package app.prefs;

public interface ValueSupplier<T> {
	T getValue();
}
