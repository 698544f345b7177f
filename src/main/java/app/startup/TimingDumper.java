/*
 * Reports the main-handler-idle stage to the manager, then, only when logging is enabled, dumps
 * the timing logger registered under "LT" and discards it.
 */
package app.startup;

import android.app.Application;
import android.util.TimingLogger;

public final class TimingDumper implements Runnable {

    public final ComponentManager manager;
    public final Application app;

    public TimingDumper(ComponentManager manager, Application app) {
        this.manager = manager;
        this.app = app;
    }

    @Override
    public void run() {
        manager.trace(app, 8, "@ MAIN_HANDLER_IDLE");

        if (!ComponentLog.enabled) {
            return;
        }
        TimingLogger logger = ComponentLog.timings.get("LT");
        if (logger != null) {
            logger.dumpToLog();
            // Removed after dumping, so a later run finds no logger and dumps nothing again.
            ComponentLog.timings.remove("LT");
        }
    }

}
