/*
 * Runs a configuration's tasks stage by stage. Main tasks block the caller one group at a time,
 * background tasks go to the cache executor, and events reach a named delegate. Every path
 * resolves its component through delegate, which throws for an unknown name.
 */
package app.startup;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import app.executor.AppExecutors;
import miuix.arch.component.ComponentConfiguration;

/**
 * Holds a ComponentConfiguration's tasks and delegates, and runs each task at its stage.
 */
public final class ComponentManager {

    public final Map<String, LazyValue> delegates;
    public final Map<Integer, List<ComponentTask>> mainTasks;
    public final Map<Integer, Map<Integer, List<ComponentTask>>> backgroundTasks;
    public final Map<String, ComponentTask> eventTasks;

    public ComponentManager(ComponentConfiguration config) {
        delegates = config.createAppComponentDelegates();
        mainTasks = config.createMainComponentInitMap();
        backgroundTasks = config.createBackgroundComponentInitMap();
        eventTasks = config.createOnEventTaskMap();
    }

    public LazyValue delegate(String name) {
        LazyValue delegate = delegates.get(name);
        if (delegate == null) {
            throw new IllegalArgumentException("no component: " + name);
        }
        return delegate;
    }

    public void runTask(Application app, ComponentTask task) {
        ComponentLog.log("run task %s-%s", task.name, task.id);
        // The delegate gets the task's stage number through notifyState.
        delegate(task.name).notifyState(app, task.id);
    }

    public Object sendEvent(String name, String api, Bundle args) {
        // Uses the process-wide app from StartupTracker, so attachBaseContext must have run.
        return delegate(name).invoke(StartupTracker.app, api, args);
    }

    /**
     * Records the stage, runs its main tasks (in key order, waiting for the async ones) and starts
     * its background tasks.
     */
    public void trace(Application app, int stage, String label) {
        ComponentLog.addSplit("LT", label);
        Executor executor = AppExecutors.getCacheExecutor();
        for (List<ComponentTask> group : mainTasks.values()) {
            List<ComponentTask> tasks = new ArrayList<>();
            for (ComponentTask task : group) {
                // Only this stage's tasks are kept; stage numbers are the ordinal plus one, as
                // StartupTracker passes them.
                if (task.id == stage) {
                    tasks.add(task);
                }
            }
            // The latch is sized to the matching tasks, so await waits for that many countdowns; a
            // group with no match gets a zero latch and does not block.
            CountDownLatch latch = new CountDownLatch(tasks.size());
            for (ComponentTask task : tasks) {
                TaskRunner runner = new TaskRunner(this, task, app, latch);
                if (task.async) {
                    executor.execute(runner);
                } else {
                    // Sync tasks run one after another on the calling thread, while the async
                    // tasks of the same group run alongside them on the executor.
                    runner.run();
                }
            }
            try {
                latch.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the next group starts without waiting for
                // this one.
                Thread.currentThread().interrupt();
            }
        }
        for (Map<Integer, List<ComponentTask>> group : backgroundTasks.values()) {
            for (List<ComponentTask> tasks : group.values()) {
                for (ComponentTask task : tasks) {
                    if (task.id == stage) {
                        // Each background task gets a latch that nothing waits on, so trace
                        // returns without waiting for them.
                        executor.execute(new TaskRunner(this, task, app, new CountDownLatch(1)));
                    }
                }
            }
        }
    }
}
