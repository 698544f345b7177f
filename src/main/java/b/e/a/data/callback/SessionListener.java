package b.e.a.data.callback;

/**
 * Lifecycle callbacks for a session, one method per state change.
 */
public interface SessionListener {
    default void onPrepare(String path) {
    }

    public abstract void onStart(String method_name);

    void onProgress(String s, long value, long fallback);

    public abstract void onStop(String method_name);

    public abstract void onComplete(String method_name);

    void onCancel(String s);

    void onError(String method_name, String session_id);

    void onPause(String method_name);

    void onResume(String method_name);
}
