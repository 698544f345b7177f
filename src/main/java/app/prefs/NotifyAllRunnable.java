/*
 * Calls refresh on every BackgroundLiveData in the batch, in array order, on the thread that runs
 * it.
 */
package app.prefs;

public final class NotifyAllRunnable implements Runnable {
	public final BackgroundLiveData[] tasks;

	public NotifyAllRunnable(BackgroundLiveData[] tasks) {
		this.tasks = tasks;
	}

	@Override
	public final void run() {
		for (final BackgroundLiveData task : tasks) {
			task.refresh();
		}
	}
}
