/*
 * Keeps started HandlerThreads by name in a static ArrayMap. Each holder starts its thread when
 * constructed and begins with refCount 1.
 */
package text.threads;

import android.os.HandlerThread;
import android.util.ArrayMap;

import java.util.Map;

public class HandlerThreadCache {
    public static final Map<String, ThreadHolder> threads = new ArrayMap<>();

    public static class ThreadHolder {
        public final HandlerThread thread;
        public int refCount;

        public ThreadHolder(String name) {
            this.refCount = 1;
            this.thread = new HandlerThread(name);
            this.thread.start();
        }
    }
}
