/*
 * Starts an Intent from a host that is an Activity, a Fragment or another Context, optionally for
 * a result. tryStartActivity wraps resolveAndStart and turns any exception into a logged false.
 * resolveAndStart picks a Context from the host and checks that some activity resolves. It then
 * calls startActivity directly for Activity and Fragment hosts, or unwraps a plain Context to find
 * an Activity. A request code of -1 means no result is expected.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.logging.LogListener;
import app.logging.Logger;

import java.util.Objects;

/**
 * Utility class to start activities from an Activity, a Fragment or another Context.
 */
public final class ActivityLauncher {

	public static final LogListener LOGGER;

	static {
		Logger logger = new Logger();
		logger.tag = "LaunchHelper";
		LOGGER = logger;
	}

	/**
	 * Any host that is not an Activity is cast to Fragment, so other host types throw
	 * ClassCastException here.
	 */
	@SuppressWarnings("ConstantConditions")
	public static void startActivity(Object host, Intent intent, int requestCode,
	                                 @Nullable Bundle options) {
		if (requestCode != -1) {
			if (host instanceof Activity) {
				((Activity) host).startActivityForResult(intent, requestCode, options);
			} else {
				((Fragment) host).startActivityForResult(intent, requestCode, options);
			}
		} else {
			if (host instanceof Activity) {
				((Activity) host).startActivity(intent, options);
			} else {
				((Fragment) host).startActivity(intent, options);
			}
		}
	}

	/**
	 * A null intent throws before the try; a null host or any failure inside resolveAndStart
	 * returns false after logging.
	 */
	public static boolean tryStartActivity(Object host, Intent intent, int requestCode, @Nullable Bundle options) {
		Objects.requireNonNull(intent);
		try {
			//noinspection ConstantConditions
			Objects.requireNonNull(host);
			return resolveAndStart(host, requestCode, intent, options);
		} catch (Exception e) {
			LOGGER.error("start act fail: %s, %s, %s", intent.getAction(), intent.getDataString(), e);
			return false;
		}
	}

	public static boolean resolveAndStart(Object host, int requestCode, Intent intent, @Nullable Bundle options) {
		Context context;
		if (host instanceof Context) {
			context = (Context) host;
		} else if (host instanceof Fragment) {
			context = ((Fragment) host).requireActivity();
		} else {
			throw new IllegalStateException("illegal host : " + host);
		}
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			LOGGER.warn("act not found: %s", intent);
			return false;
		}

		if (host instanceof Activity || host instanceof Fragment) {
			startActivity(host, intent, requestCode, options);
			return true;
		} else {
			Context baseContext = context;
			// Unwraps wrapper layers, for example a ContextThemeWrapper around an Activity,
			// stopping at the first Activity or at a context that is not a wrapper.
			while (baseContext instanceof ContextWrapper &&
					!(baseContext instanceof Activity)) {
				baseContext = ((ContextWrapper) baseContext).getBaseContext();
			}
			if (baseContext instanceof Activity) {
				startActivity(baseContext, intent, requestCode, options);
				return true;
			} else {
				if (requestCode != -1) {
					LOGGER.error("start act with request code, context must be activity, %s", intent);
					return false;
				}
				// Starting from a non-Activity context needs a new task; the flag is added to the
				// caller's own intent, and only when no result was requested.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent, options);
				return true;
			}
		}
	}

}
