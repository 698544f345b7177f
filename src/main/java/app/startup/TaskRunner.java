/*
 * Runs one component task through the manager and then counts down a latch, so a caller waiting on
 * it learns the task has finished.
 */
package app.startup;

import android.app.Application;
import android.util.Log;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class TaskRunner implements Runnable {

    public final ComponentManager manager;
    public final ComponentTask task;
    public final Application app;
    public final CountDownLatch latch;

    public TaskRunner(ComponentManager manager, ComponentTask task, Application app, CountDownLatch latch) {
        this.manager = manager;
        this.task = task;
        this.app = app;
        this.latch = latch;
    }

    @Override
    public final void run() {
        ComponentManager manager = this.manager;
        ComponentTask task = this.task;
        Application app = this.app;
        CountDownLatch latch = this.latch;
        Objects.requireNonNull(manager);
        // A null task skips straight to the countdown.
        if (task != null) {
            try {
                // Exceptions are logged and swallowed so that execution still reaches the
                // countdown below.
                manager.runTask(app, task);
            } catch (Exception e) {
                Log.e("miuix-app-comp", String.format("perform task %s-%s", task.name, task.id), e);
            }
        }
        // Runs whether the task succeeded, threw an Exception or was null; without it a caller
        // waiting on the latch would block.
        latch.countDown();
    }

}
