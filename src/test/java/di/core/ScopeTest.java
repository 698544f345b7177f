/*
 * Tests RegistryScope bindings through register and get. A class binding is built by reflection
 * from its @Inject constructor, with dependencies and labelled values drawn from the same scope.
 * It is cached, so repeated gets return one instance. Registering a type twice and asking for an
 * unbound type each throw. A binding registered with 1 as its last argument must release its
 * instance after 31 simulated seconds.
 */
package di.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.time.Duration;

import annotations.Inject;
import annotations.Label;

/** Reflective, cached, timed and missing bindings. */
@RunWith(RobolectricTestRunner.class)
public class ScopeTest {

    public static class Engine {
    }

    public static class Car {
        final Engine engine;
        final String model;

        public Car(Engine engine) {
            this(engine, null);
        }

        @Inject
        public Car(Engine engine, @Label("model") String model) {
            this.engine = engine;
            this.model = model;
        }
    }

    private final RegistryScope scope = new RegistryScope(null);

    @Test
    public void reflectiveBindingIsBuiltOnceFromTheScope() {
        scope.register(String.class, "sedan", "model", 1, 0);
        scope.register(Engine.class, Engine.class, null, 1, 0);
        scope.register(Car.class, Car.class, null, 1, 0);
        Car car = scope.get(Car.class);
        assertEquals("sedan", car.model);
        // assertSame on the second get and on car.engine shows both Car and its Engine are built
        // once and shared.
        assertSame(car, scope.get(Car.class));
        assertSame(car.engine, scope.get(Engine.class));
        // A second registration of an already bound type throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> scope.register(Car.class, Car.class, null, 1, 0));
    }

    @Test
    public void missingBindingOrDependencyFails() {
        assertThrows(ProvisionException.class, () -> scope.get(Engine.class));
        scope.register(Car.class, Car.class, null, 1, 0);
        // Car itself is bound but its Engine isn't, and that case raises IllegalStateException
        // rather than the ProvisionException an unbound type gives.
        assertThrows(IllegalStateException.class, () -> scope.get(Car.class));
    }

    @Test
    public void timedBindingLetsGoAfterItsTimeout() {
        scope.register(Engine.class, Engine.class, null, 1, 1);
        Engine engine = scope.get(Engine.class);
        assertSame(engine, scope.get(Engine.class));
        WeakReference<Engine> ref = new WeakReference<>(engine);
        // The test's own strong reference is dropped, so only the scope's cache can keep the
        // instance alive.
        engine = null;
        // 31 simulated seconds run any timer the binding posted on the main looper, and the gc
        // loop then tries up to 10 times for the weak reference to clear.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        for (int i = 0; i < 10 && ref.get() != null; i++) {
            System.gc();
        }
        assertNull(ref.get());
    }
}
