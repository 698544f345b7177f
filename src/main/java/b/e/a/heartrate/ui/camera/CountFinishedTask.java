/*
 * Reports the end of a NumberCounter's count to the counter's callback. It holds the counter, not
 * the callback, so the callback present at run time is the one used.
 */
package b.e.a.heartrate.ui.camera;

public final class CountFinishedTask implements Runnable {
    public final NumberCounter timer;

    public CountFinishedTask(NumberCounter timer2) {
        this.timer = timer2;
    }

    @Override
    public final void run() {
        NumberCounter timer2 = this.timer;
        // Tells the callback the count is finished; skipped when callbackRef or its referent is null.
        if (timer2.callbackRef != null && timer2.callbackRef.get() != null) {
            ((CounterCallback) timer2.callbackRef.get()).onCountFinished();
        }
    }
}
