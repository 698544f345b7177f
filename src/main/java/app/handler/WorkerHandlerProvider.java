/*
 * Supplies Handlers on background loopers kept in the global LooperPool list. The list grows to
 * maxLoopers HandlerThreads and is then shared round-robin. create picks a looper once per
 * LooperPool instance, stores it in pool.looper, and builds a Handler on it with the given
 * callback. The provider must be a LooperPool, or the cast fails.
 */
package app.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import app.cache.TimedCache;
import app.logging.Logger;

import java.util.ArrayList;

public class WorkerHandlerProvider implements HandlerProvider {

	public final LooperProvider provider;
	public final Handler.Callback callback;

	public WorkerHandlerProvider(LooperProvider provider, Handler.Callback callback) {
		this.provider = provider;
		this.callback = callback;
	}

	public final TimedCache<Handler> handlerLazy = new TimedCache<Handler>() {
		@Override
		public Handler create() {
			final LooperPool pool = (LooperPool)provider;
			if (pool.looper == null) {
				final ArrayList<Looper> allLoopers = LooperPool.loopers;
				synchronized (allLoopers) {
					Looper chosen;

					final Looper current = Looper.myLooper();
					// A thread without a looper, such as an executor thread, takes the first
					// existing looper.
					if (current == null && !allLoopers.isEmpty()) {
						chosen = allLoopers.get(0);
					} else {
						final ArrayList<Looper> freeLoops = new ArrayList<>(LooperPool.maxLoopers);
						// The caller's own looper is skipped, so the handler is never bound to the
						// thread that asked for it.
						for (final Looper loop : allLoopers) {
							if (current == loop) {
								continue;
							}

							freeLoops.add(loop);
						}

						// Example: maxLoopers 3 with three loopers and a caller on none of them;
						// the counter goes from 4 to 5, and 5 % 3 picks the third looper.
						if (allLoopers.size() >= LooperPool.maxLoopers && ! freeLoops.isEmpty()) {
							LooperPool.loopCounter++;
							final int freeCount = freeLoops.size();
							chosen = freeLoops.get(freeCount == 1 ? 0
									: LooperPool.loopCounter % freeCount);
							Logger.verbose("JobHandlerProvider", "opt loop: %s = %s", chosen,
									LooperPool.loopCounter);
						} else {
							final HandlerThread newThread = new HandlerThread("job-hdl",
									Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);
							// getLooper blocks until the started thread has prepared its looper.
							newThread.start();
							chosen = newThread.getLooper();
							allLoopers.add(chosen);
							Logger.verbose("JobHandlerProvider", "new worker: %s", chosen);
						}
					}

					pool.looper = chosen;
				}
			}
			return new Handler(pool.looper, callback);
		}

	};

	@Override
	public Handler getHandler() {
		return handlerLazy.get();
	}
}
