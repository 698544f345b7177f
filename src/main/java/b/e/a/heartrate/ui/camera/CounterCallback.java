package b.e.a.heartrate.ui.camera;

public interface CounterCallback {

    /**
     * Receives the target and the current count.
     */
    void onProgress(int count, int total);

    void onReset();
}
