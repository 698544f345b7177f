package b.e.a.heartrate.ui.camera;

public interface CounterCallback {

    /**
     * Receives the current count and the target.
     */
    void onProgress(int count, int total);

    void onReset();
}
