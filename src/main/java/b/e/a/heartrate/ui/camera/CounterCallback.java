package b.e.a.heartrate.ui.camera;

public interface CounterCallback {

    /**
     * Receives the target and the current count.
     */
    void onProgress(int total, int count);

    void onCountFinished();
}
