/*
 * Builds the process-wide executors lazily: a bounded cache pool, a one-thread scheduled pool, and
 * a Handler on the main looper. The pool sizes are fixed once, in the static initializer, from the
 * CPU count. Each getter first reads its volatile field and takes the class lock only to create
 * the instance, so one object is built even when first calls race. Both pools share one rejection
 * handler and get PriorityThread threads through NamedThreadFactory.
 */
package app.executor;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import app.device.DeviceInfo;
import app.logging.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppExecutors {

	public static final int corePoolSize;
	public static final int maxPoolSize;

	static {
		int cpuCount = Runtime.getRuntime().availableProcessors();
		// Two CPUs are held back when the board name matches or when either DeviceInfo probe
		// returns 1.
		if ("dandelion".equals(Build.BOARD)
				|| DeviceInfo.query(1, 1) == 1
				|| DeviceInfo.query(1, 2) == 1) {
			cpuCount -= 2;
		}

		// Example: 8 CPUs give core 7 and max 13. With two held back, 6 gives core 5 and max 9.
		// Anything under 4, even a negative count after subtraction, gives core 3 and max 5.
		corePoolSize = cpuCount >= 4 ? cpuCount - 1 : 3;
		maxPoolSize = corePoolSize * 2 - 1;
		Logger.debug("Executor", "cpu: %s, size %s, max %s", cpuCount, corePoolSize, maxPoolSize);
	}

	/**
	 * A rejected ExecutorAwareRunnable is told of the rejection before the fallback policy runs;
	 * other runnables go straight to the fallback.
	 */
	public static class DelegatingRejectionHandler implements RejectedExecutionHandler {
		public final RejectedExecutionHandler fallback;

		public DelegatingRejectionHandler(RejectedExecutionHandler fallback) {
			this.fallback = fallback;
		}


		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			if (r instanceof ExecutorAwareRunnable) {
				((ExecutorAwareRunnable) r).onRejected(executor);
			}

			fallback.rejectedExecution(r, executor);
		}
	}

	/**
	 * DiscardOldestPolicy drops the head of the queue and retries the new task, and does nothing
	 * once the pool is shut down.
	 */
	public static DelegatingRejectionHandler rejectionHandler = new DelegatingRejectionHandler(
			new ThreadPoolExecutor.DiscardOldestPolicy());

	public static class PriorityThread extends Thread {
		public final int priority;

		public PriorityThread(final String threadName, final Runnable target, final int threadPriority) {
			super(target);

			setName(threadName + "-" + getId());
			// maps the factory's kind (0, 1, 2) to an OS thread priority
			this.priority = threadPriority == 0
					? Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_LESS_FAVORABLE
					: (threadPriority == 2)
					? Process.THREAD_PRIORITY_DEFAULT
					: Process.THREAD_PRIORITY_BACKGROUND;
		}

		@Override
		public final void run() {
			// Set here rather than in the constructor because setThreadPriority affects the
			// calling thread, which must be this new thread.
			Process.setThreadPriority(priority);
			super.run();
		}
	}

	public static volatile ThreadPoolExecutor cacheExecutor;
	public static volatile ScheduledExecutorService scheduledExecutor;

	public static Executor getCacheExecutor() {
		if (cacheExecutor != null) {
			return cacheExecutor;
		}

		synchronized (AppExecutors.class) {
			if (cacheExecutor == null) {
				// With a 256-slot queue, threads beyond corePoolSize start only once the queue is
				// full. When the queue is full and maxPoolSize threads are busy, the shared
				// rejection handler runs. Idle extra threads end after 30 seconds.
				cacheExecutor = new ThreadPoolExecutor(
						corePoolSize, maxPoolSize, 30, TimeUnit.SECONDS,
						new LinkedBlockingQueue<>(256),
						new NamedThreadFactory("Cache", 1),
						rejectionHandler
				);
			}
		}

		return cacheExecutor;
	}

	public static ScheduledExecutorService getScheduledExecutor() {
		if (scheduledExecutor != null) {
			return scheduledExecutor;
		}

		synchronized (AppExecutors.class) {
			if (scheduledExecutor == null) {
				scheduledExecutor = new ScheduledThreadPoolExecutor(
						1, new NamedThreadFactory("Work", 2),
						rejectionHandler
				);
			}
		}

		return scheduledExecutor;
	}

	public static void runOnMain(final Runnable runnable) {
		if (null == runnable) {
			return;
		}

		// On the main looper the task runs synchronously; any other thread posts it and returns
		// without waiting.
		final boolean inMain = Looper.getMainLooper() == Looper.myLooper();
		if (inMain) {
			runnable.run();
		} else {
			postToMain(runnable);
		}
	}

	public static volatile Handler mainHandler;

	public static Handler getMainHandler() {
		if (mainHandler != null) {
			return mainHandler;
		}

		synchronized (AppExecutors.class) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}

		return mainHandler;
	}

	public static void postToMain(final Runnable runnable) {
		getMainHandler().post(TaskFactory.wrap("main", runnable));
	}

	public static void postToMainDelayed(final Runnable runnable, long delayMillis) {
		getMainHandler().postDelayed(TaskFactory.wrap("main", runnable), delayMillis);
	}
}
