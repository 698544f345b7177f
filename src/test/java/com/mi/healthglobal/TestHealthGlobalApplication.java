/*
 * Gives each Robolectric test a fresh Application by clearing process-wide singletons twice:
 * before the base context is attached and again after each test. The nested configuration class
 * forwards every map to the app's own component configuration, so the test app starts the same
 * components.
 */
package com.mi.healthglobal;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import java.util.List;
import java.util.Map;

import app.startup.ComponentTask;
import app.startup.LazyValue;
import di.core.Scope;

/**
 * Robolectric runs this in place of HealthGlobalApplication (its "Test" + name rule). The app sets
 * the global scope once per process, and the view-model factory keeps the first Application, but
 * every test makes a new Application in one JVM: clear both.
 */
public class TestHealthGlobalApplication extends HealthGlobalApplication implements TestLifecycleApplication {

    @Override
    public void attachBaseContext(Context base) {
        // reset() runs before super so the app's startup, which sets the global scope, finds an
        // empty slot instead of the previous test's scope.
        reset();
        super.attachBaseContext(base);
    }

    /** Clears the process-wide state an earlier test's Application left behind. */
    public static void reset() {
        Scope.instance = null;
        try {
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void beforeTest(Method method) {
    }

    public void prepareTest(Object test) {
    }

    public void afterTest(Method method) {
        reset();
    }

    /** The app's own configuration, found under this class's name. */
    public static class ComponentConfiguration implements miuix.arch.component.ComponentConfiguration {
        /**
         * All four methods delegate to this single instance.
         */
        final HealthGlobalApplication$ComponentConfiguration app = new HealthGlobalApplication$ComponentConfiguration();

        public Map<String, LazyValue> createAppComponentDelegates() {
            return app.createAppComponentDelegates();
        }

        public Map<Integer, List<ComponentTask>> createMainComponentInitMap() {
            return app.createMainComponentInitMap();
        }

        public Map<Integer, Map<Integer, List<ComponentTask>>> createBackgroundComponentInitMap() {
            return app.createBackgroundComponentInitMap();
        }

        public Map<String, ComponentTask> createOnEventTaskMap() {
            return app.createOnEventTaskMap();
        }
    }
}
