/*
 * Wraps a task so its toString starts with the executor name, for example "io:" followed by the
 * task's own text.
 */
package app.executor;

/**
 * Labels a task with the name of the executor it goes to; the task itself runs once, unchanged.
 */
public final class TaskFactory {
	public static Runnable wrap(final String name, final Runnable runnable) {
		return new Runnable() {
			@Override
			public void run() {
				runnable.run();
			}

			@Override
			public String toString() {
				return name + ":" + runnable;
			}
		};
	}
}
