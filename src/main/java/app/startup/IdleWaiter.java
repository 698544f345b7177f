package app.startup;

import android.os.Handler;
import android.os.Looper;

public final class IdleWaiter implements Runnable {

    public final Handler handler;
    public int count = 0;

    public IdleWaiter(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Wait up to two retries for the first activity before registering the idle handler.
        if (!StartupTracker.afterFirstActivity && count < 2) {
            // First run reposts at +500 ms, second at +1000 ms; the third registers the idle
            // handler.
            handler.postDelayed(this, 500);
            count++;
        } else {
            Looper.getMainLooper().getQueue().addIdleHandler(MainIdleHandler.instance);
        }
    }
}
