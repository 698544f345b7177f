/*
 * Wraps one named private SharedPreferences so that BackgroundLiveData entries, keyed by
 * preference key, recompute when their key changes. Reads and listener registration go straight to
 * the delegate. The dispatcher registered in the constructor turns each changed key into a refresh
 * of the matching entry. After a clear, the editor's apply or successful commit posts one
 * NotifyAllRunnable to a background handler that refreshes every entry.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.annotation.Nullable;
import app.handler.HandlerCache;
import app.handler.HandlerProvider;
import app.handler.LooperPool;
import app.handler.WeakHandlerCallback;
import app.handler.WorkerHandlerProvider;
import weakmap.WeakConcurrentMapDefault;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Contains listener logic internally for ONE specific {@link SharedPreferences}
 */
public class CachedSharedPreferences implements SharedPreferences {
	/**
	 * The dispatcher and every editor share this one map, so entries added later are still seen by
	 * both.
	 */
	public final Map<String, BackgroundLiveData<?>> cache;

	public final PrefChangeDispatcher changeListener;
	public final SharedPreferences delegate;

	public CachedSharedPreferences(final Context context, final String name) {
		super();

		final SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		cache = new WeakConcurrentMapDefault<>();
		changeListener = new PrefChangeDispatcher(cache);
		delegate = Objects.requireNonNull(pref);
		// Held in a field, the listener stays reachable for as long as this object lives, which
		// SharedPreferences itself does not ensure.
		delegate.registerOnSharedPreferenceChangeListener(changeListener);
	}

	@Override
	public boolean contains(final String key) {
		return delegate.contains(key);
	}

	@Override
	public Editor edit() {
		// Each call returns a new CachedEditor around a fresh delegate editor, so the cleared flag
		// belongs to that editor alone.
		return new CachedEditor(delegate.edit(), cache);
	}

	@Override
	public Map<String, ?> getAll() {
		return delegate.getAll();
	}

	@Override
	public boolean getBoolean(final String key, final boolean defValue) {
		return delegate.getBoolean(key, defValue);
	}

	@Override
	public float getFloat(final String key, final float defValue) {
		return delegate.getFloat(key, defValue);
	}

	@Override
	public int getInt(final String key, final int defValue) {
		return delegate.getInt(key, defValue);
	}

	@Override
	public long getLong(final String key, final long defValue) {
		return delegate.getLong(key, defValue);
	}

	@Override
	@Nullable
	public String getString(final String key, @Nullable final String defValue) {
		return delegate.getString(key, defValue);
	}

	@Override
	@Nullable
	public Set<String> getStringSet(final String key, @Nullable final Set<String> defValues) {
		return delegate.getStringSet(key, defValues);
	}

	@Override
	public void registerOnSharedPreferenceChangeListener(
			final OnSharedPreferenceChangeListener listener) {
		// Listeners registered here receive delegate events directly; they do not pass through the
		// dispatcher or the cache.
		delegate.registerOnSharedPreferenceChangeListener(listener);
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(
			final OnSharedPreferenceChangeListener listener) {
		delegate.unregisterOnSharedPreferenceChangeListener(listener);
	}

	public static class PrefChangeDispatcher implements OnSharedPreferenceChangeListener {
		public final Map<String, BackgroundLiveData<?>> cacheMap;

		public PrefChangeDispatcher(final Map<String, BackgroundLiveData<?>> cacheMap) {
			this.cacheMap = cacheMap;
		}

		@Override
		public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
		                                      final String key) {
			// A clear reports a null key; the clearing editor then refreshes every entry itself.
			final BackgroundLiveData<?> livePref = key == null ? null : cacheMap.get(key);
			// Keys that have no cached entry are ignored.
			if (livePref != null) {
				livePref.refresh();
			}
		}
	}

	/**
	 * This is aware of the original preferences, commit and apply calls are delegated to origin
	 */
	public static class CachedEditor implements Editor {

		public final Editor delegateEditor;
		public Map<String, BackgroundLiveData<?>> cacheMap;

		/**
		 * Set by clear and never reset, so every later apply or commit on the same editor
		 * refreshes all entries again.
		 */
		public boolean cleared;

		/**
		 * Initializes and sets a new internal editor
		 *
		 * @param delegateEditor the default preferences editor
		 * @param cachedMap      a non <code>null</code> map of the live data to notify
		 */
		public CachedEditor(final Editor delegateEditor, final Map<String,
				BackgroundLiveData<?>> cachedMap) {
			super();
			this.delegateEditor = delegateEditor;
			cacheMap = cachedMap;
		}

		@Override
		public final void apply() {
			// apply never reports failure, so changes are dispatched every time; per-key changes
			// reach the live data through the registered listener, not here.
			delegateEditor.apply();
			dispatchChanges();
		}

		@Override
		public final Editor clear() {
			cleared = true;
			delegateEditor.clear();
			return this;
		}

		@Override
		public final boolean commit() {
			// A failed commit writes nothing, so no refresh is sent.
			final boolean result = delegateEditor.commit();
			if (result) {
				dispatchChanges();
			}
			return result;
		}

		@Override
		public final Editor putBoolean(final String key, final boolean value) {
			delegateEditor.putBoolean(key, value);
			return this;
		}

		@Override
		public final Editor putFloat(final String key, final float value) {
			delegateEditor.putFloat(key, value);
			return this;
		}

		@Override
		public final Editor putInt(final String key, final int value) {
			delegateEditor.putInt(key, value);
			return this;
		}

		@Override
		public final Editor putLong(final String key, final long value) {
			delegateEditor.putLong(key, value);
			return this;
		}

		@Override
		public final Editor putString(final String key, @Nullable final String value) {
			delegateEditor.putString(key, value);
			return this;
		}

		@Override
		public final Editor putStringSet(final String key, @Nullable final Set<String> values) {
			delegateEditor.putStringSet(key, values);
			return this;
		}

		@Override
		public final Editor remove(final String key) {
			delegateEditor.remove(key);
			return this;
		}

		/**
		 * Acts only after clear, because a clear is the change that names no single key.
		 */
		public final void dispatchChanges() {
			if (cleared) {
				final Collection<BackgroundLiveData<?>> values = cacheMap.values();
				// The snapshot fixes the batch, so later map changes do not alter it; with an
				// empty map nothing is posted.
				final BackgroundLiveData[] batch = values.toArray(new BackgroundLiveData[0]);
				if (batch.length > 0) {
					final HandlerProvider provider;
					// Locking the editor makes the look-up-or-create atomic, so concurrent
					// dispatches from one editor share a single provider.
					synchronized (this) {
						final Map<Object, HandlerProvider> handlers = HandlerCache.handlers;
						HandlerProvider tmp = handlers.get(this);
						if (tmp == null) {
							final WeakHandlerCallback handlerCallback = new WeakHandlerCallback(
									null);
							tmp = new WorkerHandlerProvider(new LooperPool(), handlerCallback);
							handlers.put(this, tmp);
						}
						provider = tmp;
					}
					final Handler handler = provider.getHandler();
					// The refreshes run on the worker looper's thread. Each refresh that runs a
					// task then submits it to the cache executor.
					handler.post(new NotifyAllRunnable(batch));
				}
			}

		}
	}

}
