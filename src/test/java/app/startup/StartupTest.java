/*
 * Runs the component startup path with a test configuration: one component named "Probe" gets its
 * stage tasks, an event and a trim-memory call, and every call it sees is recorded in order. The
 * application object is created before the test begins, so the first state is already recorded
 * when the test starts; later states need an activity and time on the main looper.
 */
package app.startup;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tasks run at their stages, events and trim-memory reach the component. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartupTest.App.class)
public class StartupTest {

    /**
     * Static because the component is created by the application outside the test instance;
     * tearDown empties it.
     */
    static final List<String> calls = new CopyOnWriteArrayList<>();

    public static class App extends ComponentApplication {
        public static class ComponentConfiguration implements miuix.arch.component.ComponentConfiguration {
            public Map<String, LazyValue> createAppComponentDelegates() {
                // Binds the name "Probe", which every task below refers to, to a fresh Probe.
                return Collections.singletonMap("Probe", new Probe());
            }

            public Map<Integer, List<ComponentTask>> createMainComponentInitMap() {
                // Stage 1 holds two tasks. The test expects state 3 when the application starts
                // and state 8 only after an activity is set up and the looper has run.
                return new TreeMap<>(Collections.singletonMap(1, Arrays.asList(
                        new ComponentTask("Probe", "", 3, false), new ComponentTask("Probe", "", 8, true))));
            }

            public Map<Integer, Map<Integer, List<ComponentTask>>> createBackgroundComponentInitMap() {
                return Collections.emptyMap();
            }

            public Map<String, ComponentTask> createOnEventTaskMap() {
                // The test expects the event's Probe to receive the 5 as its method string and the
                // event's Bundle as its args.
                return Collections.singletonMap("ping", new ComponentTask("Probe", "call", 5, false));
            }
        }
    }

    public static class Probe extends LazyValue<ComponentCallbacks2> {
        /**
         * Reads "k" from the Bundle, so an event sent with other args would fail here.
         */
        public Object invoke(Object source, String method, Object args) {
            calls.add("invoke " + method + " " + ((Bundle) args).getString("k"));
            return null;
        }

        public ComponentCallbacks2 create() {
            return new ComponentCallbacks2() {
                public void onTrimMemory(int level) {
                    calls.add("trim " + level);
                }

                public void onConfigurationChanged(Configuration newConfig) {
                }

                public void onLowMemory() {
                }
            };
        }

        public void notifyState(Object source, int state) {
            get();
            calls.add("state " + state);
        }
    }

    @After
    public void tearDown() {
        calls.clear();
    }

    @Test
    public void tasksRunAtTheirStagesAndEventsReachTheComponent() {
        App app = (App) RuntimeEnvironment.getApplication();
        // At start only the first task has run.
        assertEquals(Arrays.asList("state 3"), calls);

        Robolectric.buildActivity(Activity.class).setup();
        // Two seconds of main-looper time let the second task run once an activity exists.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("state 3", "state 8"), calls);

        Bundle args = new Bundle();
        args.putString("k", "v");
        app.sendEvent("ping", args);
        // TRIM_MEMORY_BACKGROUND is level 40, which the callbacks record as "trim 40".
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        // The event and trim calls show up only after the looper runs, in the order they were
        // sent.
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("state 3", "state 8", "invoke 5 v", "trim 40"), calls);
    }
}
