/*
 * Delivers a trim-memory callback to a target when run, taking the level from the bundle's "level"
 * int; the target must implement ComponentCallbacks2.
 */
package app.startup;

import android.content.ComponentCallbacks2;
import android.os.Bundle;

public final class TrimMemoryTask implements Runnable {

    public final Object target;
    public final Bundle args;

    public TrimMemoryTask(Object target, Bundle args) {
        this.target = target;
        this.args = args;
    }

    @Override
    public final void run() {
        ((ComponentCallbacks2) target).onTrimMemory(args.getInt("level"));
    }
}
