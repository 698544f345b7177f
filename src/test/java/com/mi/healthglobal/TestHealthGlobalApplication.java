package com.mi.healthglobal;

import android.content.Context;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

import java.util.List;
import java.util.Map;

import app.startup.ComponentTask;
import app.startup.LazyValue;
import di.core.Scope;

/**
 * Robolectric runs this in place of HealthGlobalApplication (its "Test" + name rule). The app sets
 * the global scope once per process, but every test makes a new Application in one JVM: clear it.
 */
public class TestHealthGlobalApplication extends HealthGlobalApplication implements TestLifecycleApplication {

    @Override
    public void attachBaseContext(Context base) {
        Scope.instance = null;
        super.attachBaseContext(base);
    }

    public void beforeTest(Method method) {
    }

    public void prepareTest(Object test) {
    }

    public void afterTest(Method method) {
        Scope.instance = null;
    }

    /** The app's own configuration, found under this class's name. */
    public static class ComponentConfiguration implements miuix.arch.component.ComponentConfiguration {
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
