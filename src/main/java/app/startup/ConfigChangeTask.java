/*
 * Captures a configuration change so it can be delivered later when run; the target must implement
 * ComponentCallbacks2, or the cast throws ClassCastException.
 */
package app.startup;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public final class ConfigChangeTask implements Runnable {

    public final Object target;
    public final Configuration newConfig;

    public ConfigChangeTask(Object target, Configuration newConfig) {
        this.target = target;
        this.newConfig = newConfig;
    }

    @Override
    public final void run() {
        ((ComponentCallbacks2) target).onConfigurationChanged(newConfig);
    }
}
