/*
 * Maps owner objects to HandlerProviders with weak keys, behind a synchronized wrapper.
 */
package app.handler;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class HandlerCache {
	public static final Map<Object, HandlerProvider> handlers = Collections.synchronizedMap(
			new WeakHashMap<>());
}
