/*
 * Turns a routing Intent into an Intent for an exported, enabled activity of this app, or returns
 * null. route reads an action key and tries candidates in order: a registered RouteRequest
 * handler, then the package default action, then a custom route or an Intent parsed from the
 * action string. Each candidate is checked with isActivityAvailable. A resolved target receives
 * the source's remaining extras and query parameters, minus ROUTE_KEYS, plus the source's flags.
 * If nothing resolves, a raw_uri value is parsed as a last resort.
 */
package app.router;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.collection.SimpleArrayMap;

import app.logging.Logger;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import support.util.ActivityCompatUtil;

/**
 * Resolves a routing intent to an exported, enabled activity of this package.
 */
public class RouteProcessor {

	public final Context context;

	public RouteProcessor(Context context) {
		this.context = context;
	}

	@Nullable
	public Intent route(Intent source) {
		// Works on a copy so the caller's intent keeps its extras and data.
		source = (Intent) source.clone();
		// resolve intent
		Intent realIntent = null;
		String action = ActivityCompatUtil.getStringExtraOrQuery(source, "action");
		if (action != null) {
			RouteRequest.RouteHandler handler =
					RouteRequest.handlers.getOrDefault(action, null);
			if (handler != null) {
				realIntent = handler.handle(source);
			}
			if (realIntent == null) {
				// For package com.example and action "home" this targets action
				// com.example.action.HOME inside this package.
				RouteRequest routeRequest = new RouteRequest(action, RouteRequest.TYPE_DEFAULT);
				realIntent = routeRequest.toIntent(context);
				if (!isActivityAvailable(context, realIntent)) {
					RouteRequest req = null;
					try {
						// A registered key whose handler returned null leads to the custom ROUTER
						// action; the cast holds because handlers is an ArrayMap.
						int index = ((SimpleArrayMap<String, RouteRequest.RouteHandler>) RouteRequest.handlers).indexOfKey(action);
						boolean isCustomAct = index >= 0;
						if (isCustomAct) {
							req = new RouteRequest(action, RouteRequest.TYPE_CUSTOM);
						} else {
							Intent intent = Intent.parseUri(action, 0);
							// a plain ACTION_VIEW intent whose data is the scheme-less action string
							boolean byAction = Objects.equals(intent.getAction(), Intent.ACTION_VIEW)
									&& intent.getCategories() == null
									&& Objects.equals(intent.getDataString(), action)
									&& TextUtils.isEmpty(Uri.parse(action).getScheme());
							req = byAction ? new RouteRequest(action, RouteRequest.TYPE_ACTION)
									: new RouteRequest(intent);
						}
					} catch (URISyntaxException e) {
						// Malformed intent URIs escape route as an unchecked exception instead of
						// falling through to raw_uri.
						throw new IllegalStateException(e);
					}
					realIntent = req.toIntent(context);
					if (!isActivityAvailable(context, realIntent)) {
						realIntent = null;
					}
				}
			}
			if (realIntent != null) {
				String[] keys = ROUTE_KEYS;
				if (keys.length != 0) {
					Intent cloned = (Intent) source.clone();
					// remove keys from intent
					for (String key : keys) {
						cloned.removeExtra(key);
					}
					// remove keys from data query param
					Uri uri = cloned.getData();
					// Opaque URIs such as mailto:x throw on query access, so they are skipped.
					// Repeated parameters keep only their first value: ?a=1&a=2&action=x becomes
					// ?a=1.
					if (uri != null && !uri.isOpaque()) {
						Set<String> paramNames = uri.getQueryParameterNames();
						ArraySet<String> newParams = new ArraySet<>();
						List<String> keyList = Arrays.asList(keys);
						for (String key : paramNames) {
							if (keyList.contains(key)) {
								continue;
							}
							newParams.add(key);
						}

						Uri.Builder builder = uri.buildUpon().clearQuery();
						for (String key : newParams) {
							builder.appendQueryParameter(key, uri.getQueryParameter(key));
						}
						cloned.setData(builder.build());
					}
					// clone extras from cloned to realIntent
					Bundle bundle = cloned.getExtras();
					if (bundle != null) {
						// Iterates a copy because matching keys are removed from the bundle inside
						// the loop.
						Set<String> keySet = new HashSet<>(bundle.keySet());
						Bundle targetExtras = realIntent.getExtras();
						for (String key : keySet) {
							// Extras already set on the target with a non-null value win over
							// those from the source.
							if (targetExtras != null && targetExtras.get(key) != null) {
								bundle.remove(key);
							}
						}
						realIntent.putExtras(bundle);
					}
					// clone data query param from cloned to realIntent
					uri = cloned.getData();
					if (uri != null && !uri.isOpaque()) {
						Set<String> keySet = uri.getQueryParameterNames();
						Bundle targetExtras = realIntent.getExtras();
						for (String key : keySet) {
							// Query parameters become String extras only for keys the target still
							// lacks, counting the extras just merged above.
							if (targetExtras == null || targetExtras.get(key) == null) {
								realIntent.putExtra(key, uri.getQueryParameter(key));
							}
						}
					}
				} else {
					throw new IllegalStateException("keys length is 0");
				}
			}
		}
		if (realIntent != null) {
			// Replaces the target's flags with the caller's rather than merging them.
			realIntent.setFlags(source.getFlags());
			return realIntent;
		}
		// fallback to raw uri start
		String rawUri = ActivityCompatUtil.getStringExtraOrQuery(source, "raw_uri");
		if (rawUri != null) {
			Intent uriIntent = null;
			try {
				uriIntent = Intent.parseUri(rawUri, 0);
			} catch (Exception e) {
				Logger.errorWithThrowable("RouteProcessor", "start by raw uri exception", e);
			}
			// A raw URI that failed to parse was logged and left uriIntent null, so it yields null
			// just like an unavailable one.
			if (uriIntent != null && isActivityAvailable(context, uriIntent)) {
				uriIntent.setFlags(source.getFlags());
				return uriIntent;
			}
		}
		return null;
	}

	/**
	 * Clears the selector on the passed intent itself, then requires a default-category match
	 * whose activity is exported, enabled and owned by this package.
	 */
	public static boolean isActivityAvailable(Context context, Intent startIntent) {
		startIntent.setSelector(null);
		ActivityInfo activityInfo =
				startIntent.resolveActivityInfo(context.getPackageManager(),
						PackageManager.MATCH_DEFAULT_ONLY);
		return !(activityInfo == null ||
				!activityInfo.exported ||
				!activityInfo.isEnabled() ||
				!Objects.equals(activityInfo.applicationInfo.packageName, context.getPackageName()));
	}

	public static final String[] ROUTE_KEYS = {"action", "raw_uri"};
}
