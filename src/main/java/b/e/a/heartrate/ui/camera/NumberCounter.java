/*
 * Counts from 0 toward targetCount on its own high-priority HandlerThread, whose messages go to
 * TimerHandlerCallback. notifyProgress schedules message 16 on the worker 20 ms later and posts a
 * progress task to the main thread while currentCount is below targetCount; otherwise it clears
 * pending worker messages and posts a finish task. Callers set counting and stopped before the
 * first notifyProgress, and reset clears them.
 */
package b.e.a.heartrate.ui.camera;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class NumberCounter {

    public Handler workerHandler;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public volatile int currentCount;

    public int targetCount;

    /**
     * The callback is held weakly, so it can be collected while the counter still runs.
     */
    public WeakReference<CounterCallback> callbackRef;

    public boolean counting;

    public volatile boolean stopped;

    public HandlerThread workerThread;

    public NumberCounter(int targetCount) {
        workerThread = new HandlerThread("number-counter-thread");
        workerThread.setPriority(Thread.MAX_PRIORITY);
        this.targetCount = targetCount;
        // The thread is started before getLooper(), which returns null for a thread that has not
        // started.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), new TimerHandlerCallback(this));
    }

    public void reset() {
        this.currentCount = 0;
        // reset drops pending worker messages, but tasks already posted to mainHandler still run.
        this.stopped = true;
        this.counting = false;
        workerHandler.removeCallbacksAndMessages(null);
    }

    public final void notifyProgress() {
        // Example: with targetCount 15 and currentCount 15 the finish branch runs; at 14 another
        // tick is scheduled.
        if (targetCount > currentCount) {
            workerHandler.sendEmptyMessageDelayed(16, 20L);
            mainHandler.post(new NotifyProgressTask(this));
        } else {
            workerHandler.removeCallbacksAndMessages(null);
            mainHandler.post(new CountFinishedTask(this));
        }
    }
}
