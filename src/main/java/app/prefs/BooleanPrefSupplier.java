/*
 * Supplies a boolean preference, reading the key on every getValue call and boxing the result. The
 * default is returned when the key is absent.
 */
package app.prefs;

public final class BooleanPrefSupplier implements ValueSupplier {
	public final CachedSharedPreferences prefs;
	public final String key;
	public final boolean defaultValue;

	public BooleanPrefSupplier(CachedSharedPreferences prefs, String key, boolean defaultValue) {
		this.prefs = prefs;
		this.key = key;
		this.defaultValue = defaultValue;
	}

	@Override
	public final Object getValue() {
		return prefs.getBoolean(key, defaultValue);
	}
}
