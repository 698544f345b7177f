package b.e.a.heartrate.ui.camera;

import android.os.Handler;
import android.os.Message;

public final class TimerHandlerCallback implements Handler.Callback {
    public final NumberCounter timer;

    public TimerHandlerCallback(NumberCounter timer2) {
        this.timer = timer2;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        NumberCounter timer2 = this.timer;
        // Message 16 is a tick adding 20 to currentCount, e.g. 50 ticks reach 1000; with stopped
        // set, pending ticks are removed instead.
        if (msg.what == 16) {
            if (timer2.stopped) {
                timer2.workerHandler.removeMessages(16);
            } else {
                timer2.currentCount += 20;
                timer2.notifyProgress();
            }
        }
        // True for every message, so the Handler's own handleMessage never runs.
        return true;
    }
}
