/*
 * Shared idle handler that records the main-handler-idle stage when the main message queue first
 * goes idle.
 */
package app.startup;

import android.os.MessageQueue;

public final class MainIdleHandler implements MessageQueue.IdleHandler {

    public static final MainIdleHandler instance = new MainIdleHandler();

    @Override
    public final boolean queueIdle() {
        StartupTracker.mark(StartupStage.MAIN_HANDLER_IDLE);
        // Run only once.
        return false;
    }
}
