package app.prefs;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import app.executor.AppExecutors;

/**
 *This class computes the value on a background thread when the first active observer attaches.
 */
public class BackgroundLiveData<T> {

	public MutableLiveData<T> liveData;

	public final ValueSupplier<T> source;
	public final boolean onMainThread;

	public final AtomicBoolean needsCompute = new AtomicBoolean(true);
	/**
	 * running acts as a try-lock for computeTask, and needsCompute marks the value as stale.
	 */
	public final AtomicBoolean running = new AtomicBoolean(false);

	public BackgroundLiveData(final ValueSupplier<T> source) {
		super();
		this.source = source;
		onMainThread = false;
	}

	public final Runnable computeTask = new Runnable() {
		@Override
		public void run() {
			boolean computed = false;
			// A run that fails to take the lock exits, and the lock holder picks up the pending
			// flag. The outer loop retries when a refresh lands after the inner loop ends but
			// before the lock is released.
			do {
				T val = null;
				// obtain an exclusive lock
				if (running.compareAndSet(false, true)) {
					try {
						// Repeats while refreshes arrive during getValue; only the last value read
						// reaches postValue.
						while (needsCompute.compareAndSet(true, false)) {
							val = source.getValue();
							computed = true;
						}

						if (computed) {
							liveData.postValue(val);
						}
					} finally {
						running.compareAndSet(true, false);
					}
				}
			}
			// check for retry
			while (computed && needsCompute.get());
		}
	};

	public void refresh() {
		if (liveData == null) {
			return;
		}

		// If needsCompute was already true, a compute is pending and no second task is queued.
		// With no active observer the flag stays set for the next executeTask.
		final boolean invalidated = needsCompute.compareAndSet(false, true);
		final boolean hasActiveObservers = liveData.hasActiveObservers();
		if (invalidated && hasActiveObservers) {
			executeTask();
		}
	}

	/**
	 * submit keeps exceptions thrown by getValue inside the returned Future; they are not rethrown
	 * here.
	 */
	public final void executeTask() {
		if (onMainThread) {
			AppExecutors.runOnMain(computeTask);
		} else {
			((ThreadPoolExecutor) AppExecutors.getCacheExecutor()).submit(computeTask);
		}
	}
}
