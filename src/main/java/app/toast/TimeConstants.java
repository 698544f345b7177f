/*
 * Defines only the constant ZERO; loading the class also calls CacheFactory.create(1, 5).
 */
package app.toast;

import cache.CacheFactory;

import java.util.concurrent.TimeUnit;

public final class TimeConstants {

	public static final int ZERO = 0;

	static {
		TimeUnit.DAYS.toMillis(1L);
		CacheFactory.create(1, 5);
	}
}
