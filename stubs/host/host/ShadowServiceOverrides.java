package host;

import android.os.IBinder;
import android.os.ServiceManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Host side: the system's service registry, where a stand-in can be registered under a service
 * name (Robolectric's own answers an inert binder for most names). Use with
 * {@code @Config(shadows = ShadowServiceOverrides.class)}; clear {@link #services} after a test.
 */
@Implements(value = ServiceManager.class, isInAndroidSdk = false)
public class ShadowServiceOverrides extends ShadowServiceManager {
    public static final Map<String, IBinder> services = new ConcurrentHashMap<>();

    @Implementation
    protected static IBinder getService(String name) {
        IBinder binder = services.get(name);
        return binder != null ? binder : ShadowServiceManager.getService(name);
    }

    @Implementation
    protected static IBinder checkService(String name) {
        IBinder binder = services.get(name);
        return binder != null ? binder : ShadowServiceManager.checkService(name);
    }
}
