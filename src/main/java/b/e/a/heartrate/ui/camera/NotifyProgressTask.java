/*
 * Runnable that passes a counter's target and current count to its callback. It does nothing when
 * there is no callback reference or the reference yields null.
 */
package b.e.a.heartrate.ui.camera;

public final class NotifyProgressTask implements Runnable {
    public final NumberCounter timer;

    public NotifyProgressTask(NumberCounter timer2) {
        this.timer = timer2;
    }

    @Override
    public final void run() {
        NumberCounter timer2 = this.timer;
        if (timer2.callbackRef != null && timer2.callbackRef.get() != null) {
            ((CounterCallback) timer2.callbackRef.get()).onProgress(timer2.targetCount, timer2.currentCount);
        }
    }
}
