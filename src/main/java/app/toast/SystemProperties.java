/*
 * Reads Android system properties by reflection on android.os.SystemProperties.get(String,
 * String), which is looked up once when the class loads. getString returns the default when the
 * lookup failed, the call throws or the value is empty. isHeartbeatEnabled parses one property and
 * caches the result.
 */
package app.toast;

import android.text.TextUtils;

import app.logging.Logger;

import java.lang.reflect.Method;

/**
 * Query system properties ({@code build.prop} items).
 * <br/>
 * see {@code getprop} command output.
 */
public final class SystemProperties {

	public static Class<?> systemPropertiesClass;
	public static Method getMethod;
	// heartbeat check enabled
	public static Boolean heartbeatEnabled;

	static {
		try {
			systemPropertiesClass = Class.forName("android.os.SystemProperties");
			// If either lookup fails, getMethod stays null and every getString call returns its
			// default.
			getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
		} catch (Exception e) {
			Logger.errorWithThrowable("SystemProperties", e.getMessage(), e);
		}
	}

	public static boolean isHeartbeatEnabled() {
		if (heartbeatEnabled != null) {
			return heartbeatEnabled;
		}
		String enabledStr = getString("persist.vendor.sys.fp.heartbeat", "false");
		// A missing or empty property falls back to "false"; the parsed result is cached, so later
		// changes to the property are not seen.
		return (heartbeatEnabled = Boolean.parseBoolean(enabledStr));
	}

	public static String getString(String name, /* @Nullable */ String defValue) {
		try {
			if (getMethod == null) {
				Logger.error("SystemProperties", "SystemProperties can't access. @getString");
				return defValue;
			}
			String value = (String) getMethod.invoke(systemPropertiesClass, name, defValue);
			return TextUtils.isEmpty(value) ? defValue : value;
		} catch (Exception e) {
			Logger.errorWithThrowable("SystemProperties", e.getMessage(), e);
			return defValue;
		}
	}
}
