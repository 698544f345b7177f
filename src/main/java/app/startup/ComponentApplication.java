/*
 * Builds a ComponentManager from a generated configuration class while the base context attaches,
 * then marks each lifecycle step as a start-up stage so StartupTracker runs that stage's tasks.
 * The static StartupTracker fields are set before the first mark, because mark reads them. Event,
 * trim-memory and configuration work is posted to a main-thread handler that exists only from
 * onCreate on.
 */
package app.startup;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TimingLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import miuix.arch.component.ComponentConfiguration;

/**
 * The start-up framework's Application. It loads {@code <application class>$ComponentConfiguration},
 * runs each component task at its start-up stage, sends events to components and passes memory
 * and configuration callbacks on to the components created so far.
 */
public class ComponentApplication extends Application {

    public ComponentManager manager;
    public Handler mainHandler;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // A fresh map is made on each attach; the launch timer is added only when logging is
        // enabled.
        ComponentLog.timings = new ConcurrentHashMap<>();
        if (ComponentLog.enabled) {
            ComponentLog.timings.put("LT", new TimingLogger("miuix-app-comp", "launch"));
        }
        try {
            // An application class Foo needs a nested class Foo$ComponentConfiguration with a
            // no-argument constructor; without one, start-up fails with IllegalStateException.
            manager = new ComponentManager((ComponentConfiguration) Class
                    .forName(getClass().getName() + "$ComponentConfiguration").newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no component configuration for " + getClass().getName(), e);
        }
        StartupTracker.app = this;
        StartupTracker.manager = manager;
        StartupTracker.afterFirstActivity = false;
        registerActivityLifecycleCallbacks(new FirstActivityWatcher());
        StartupTracker.mark(StartupStage.APP_ATTACH_CONTEXT);
    }

    @Override
    public void onCreate() {
        // Marked before super.onCreate, so this stage's main task groups are run and waited on
        // before the framework's onCreate.
        StartupTracker.mark(StartupStage.BEFORE_APP_CREATED);
        super.onCreate();
        StartupTracker.mark(StartupStage.APP_CREATE);
        StartupTracker.mark(StartupStage.AFTER_APP_CREATED);
        mainHandler = new Handler(Looper.getMainLooper());
        // IdleWaiter is queued behind the messages already waiting on the main looper.
        mainHandler.post(new IdleWaiter(mainHandler));
    }

    /** Sends an event to the component task registered under its name, on the main thread. */
    public void sendEvent(String event, Bundle args) {
        // An event with no registered task passes a null task to EventSender.
        mainHandler.post(new EventSender(manager, event, manager.eventTasks.get(event), args));
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        StartupTracker.mark(StartupStage.TRIM_MEMORY);
        // One Bundle, holding the level under "level", is shared by all the posted tasks.
        Bundle args = new Bundle();
        args.putInt("level", level);
        for (Object component : components()) {
            mainHandler.post(new TrimMemoryTask(component, args));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        StartupTracker.mark(StartupStage.CONFIG_CHANGE);
        for (Object component : components()) {
            mainHandler.post(new ConfigChangeTask(component, newConfig));
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only marked; no component is called here.
        StartupTracker.mark(StartupStage.LOW_MEMORY);
    }

    /** The components created so far that take memory and configuration callbacks. */
    public final List<Object> components() {
        List<Object> components = new ArrayList<>();
        for (LazyValue<?> delegate : manager.delegates.values()) {
            // A delegate whose value is still null fails instanceof, so components not yet created
            // are skipped.
            if (delegate.value instanceof ComponentCallbacks2) {
                components.add(delegate.value);
            }
        }
        return components;
    }
}
