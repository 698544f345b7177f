/*
 * Callback contract for a session keyed by path, covering prepare, start, progress with position
 * and duration, pause, resume, stop, complete, cancel and error. Only onPrepare has a default,
 * empty body.
 */
package b.e.a.data.callback;

public interface SessionListener {
    default void onPrepare(String path) {
    }

    public abstract void onStart(String path);

    void onProgress(String path, long position, long duration);

    public abstract void onStop(String path);

    public abstract void onComplete(String path);

    void onCancel(String path);

    void onError(String path, String message);

    void onPause(String path);

    void onResume(String path);
}
