/*
 * Describes a route target either as an action name with a type or as a ready-made raw Intent.
 * toIntent fills the stored intent according to the type and returns a copy. The static handlers
 * map is the registry that RouteProcessor consults first.
 */
package app.router;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Only use {@code action} field or custom action
 */
public final class RouteRequest {
	// for extra, action
	public final String actionName;
	public final Intent intent;
	public final int type;
	/**
	 * RouteProcessor casts this to SimpleArrayMap, so it has to remain an ArrayMap.
	 */
	public static final Map<String, RouteHandler> handlers = new ArrayMap<>();

	/**
	 * Handle routing intent.
	 *
	 * @see RouteRequest#handlers
	 */
	public interface RouteHandler {
		/**
		 * Return a intent to route, or null.
		 */
		Intent handle(@Nullable Intent intent);
	}

	public static final int TYPE_DEFAULT = 1;
	public static final int TYPE_CUSTOM = 2;
	public static final int TYPE_ACTION = 3;
	public static final int TYPE_RAW = 0;

	/**
	 * A specially intent with uri.
	 *
	 * @see #intent
	 */
	public RouteRequest(Intent rawIntent) {
		super();
		actionName = null;
		intent = rawIntent;
		type = TYPE_RAW;
	}

	public RouteRequest(String action, int type) {
		super();
		actionName = action;
		intent = new Intent();
		this.type = type;
	}

	/**
	 * For ("com.example", "home") this returns the interned string "com.example.action.HOME".
	 */
	public static String buildAction(String component, String action) {
		return (component + ".action." + action.toUpperCase(Locale.ROOT)).intern();
	}

	/**
	 * TYPE_RAW and unknown types return a copy of the stored intent unchanged. The other types
	 * mutate the stored intent first, so repeated calls rewrite the same object.
	 */
	public Intent toIntent(Context context) {
		Intent intent = null;
		switch (type) {
			case TYPE_DEFAULT: {
				String pkg = Objects.requireNonNull(context).getPackageName();
				intent = this
						.intent
						.setAction(buildAction(pkg, Objects.requireNonNull(actionName)));
				intent.setPackage(pkg);
				break;
			}
			case TYPE_CUSTOM: {
				String pkg = context.getPackageName();
				// Targets the package's ROUTER action and carries the original name in the
				// "action" extra.
				intent = this
						.intent
						.setAction(buildAction(pkg, "ROUTER"))
						.putExtra("action", actionName);
				intent.setPackage(pkg);
				break;
			}
			case TYPE_ACTION: {
				this.intent.setAction(Objects.requireNonNull(actionName));
				break;
			}
			default:
				break;
		}
		return (Intent) this.intent.clone();
	}
}
