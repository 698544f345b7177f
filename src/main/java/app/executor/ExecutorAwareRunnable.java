/*
 * Lets a task learn that the given executor rejected it.
 */
package app.executor;

import java.util.concurrent.Executor;

public interface ExecutorAwareRunnable {
	void onRejected(Executor executor);
}
