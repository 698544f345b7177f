/*
 * Handler callback that empties its TimedCache's strong slot when a MSG_CLEAR message arrives.
 */
package app.cache;

import android.os.Handler;
import android.os.Message;

public final class ClearCallback implements Handler.Callback {
    public final TimedCache<?> cache;

    public ClearCallback(TimedCache<?> cache) {
        this.cache = cache;
    }

    // Drops the strong reference once the timeout message arrives.
    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == TimedCache.MSG_CLEAR) {
            cache.value.set(null);
            return true;
        }
        // Other message codes return false, so the Handler goes on to its own handleMessage.
        return false;
    }
}
