/*
 * Creates a value once through create() and keeps it weakly from then on, and strongly for a
 * window after each access. initialize and peek both pass the result to setValue, which stores it
 * in value and reschedules MSG_CLEAR on the main-thread Handler. ClearCallback then nulls value,
 * leaving only the weak reference.
 */
package app.cache;

import android.os.Handler;
import android.os.Looper;

import app.lazy.ReferenceHolder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class TimedCache<T> extends ReferenceHolder<T> {
    public static final long TIMEOUT = TimeUnit.SECONDS.toMillis(30);
    public final AtomicReference<T> value = new AtomicReference<>();

    public final Handler handler;
    public final long timeoutMillis = TIMEOUT;

    public TimedCache() {
        // With the main looper, clearing runs on the main thread whatever thread calls setValue.
        this.handler = new Handler(Looper.getMainLooper(), new ClearCallback(this));
    }

    @Override
    public T initialize() {
        T ref = create();
        reference = new WeakReference<>(ref);
        setValue(ref);
        return ref;
    }

    @Override
    public T peek() {
        Reference<T> ref = reference;
        T res = ref == null ? null : ref.get();
        setValue(res);
        return res;
    }

    // Keeps a strong reference for timeoutMillis after each access; afterwards only the weak one remains.
    public final void setValue(T value) {
        if (value == null) {
            handler.removeMessages(MSG_CLEAR);
        } else {
            this.value.set(value);
            handler.removeMessages(MSG_CLEAR);
            // Removing first keeps at most one pending clear, so each access restarts the full
            // 30000 ms window.
            handler.sendEmptyMessageDelayed(MSG_CLEAR, timeoutMillis);
        }
    }

    static final int MSG_CLEAR = 1;
}
