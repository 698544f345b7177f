/*
 * Static hub that routes each stage mark to the manager, except the idle stage, which dumps
 * timings instead.
 */
package app.startup;

import android.app.Application;

/**
 * Process-wide start-up state: each marked stage is traced through the component manager.
 */
public final class StartupTracker {

    public static Application app;
    public static ComponentManager manager;
    public static volatile boolean afterFirstActivity;

    public static void mark(StartupStage stage) {
        ComponentLog.log("stage: %s", stage);
        if (stage == StartupStage.MAIN_HANDLER_IDLE) {
            new TimingDumper(manager, app).run();
        } else {
            // The ordinal plus one, so the first StartupStage constant is stage 1.
            manager.trace(app, stage.ordinal() + 1, "@ " + stage.name());
        }
    }
}
