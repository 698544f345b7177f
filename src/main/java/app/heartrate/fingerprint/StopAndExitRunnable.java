/*
 * Stops a fingerprint heart-rate sensor by sending two commands and then, if a callback was given,
 * schedules the fragment's exit on the main thread.
 */
package app.heartrate.fingerprint;

import android.os.Handler;
import android.os.Looper;

import com.mi.healthglobal.heartrate.ui.finger.FingerDetectingFragment;

import java.util.Objects;

public final class StopAndExitRunnable implements Runnable {
    public final FingerprintHeartRateSensor sensor;
    public final FingerprintHeartRateSensor.Callback callback;

    public StopAndExitRunnable(final FingerprintHeartRateSensor sensor, final FingerprintHeartRateSensor.Callback callback) {
        this.sensor = sensor;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Sends 400003 then 400004, the same order as the completion path in DetectStateObserver.
        sensor.sendCommand(400003);
        sensor.sendCommand(400004);
        // The callback must be a DetectResultCallback. The fragment step is posted to the main
        // looper, so navigation runs on the main thread.
        if (callback != null) {
            // Any other Callback type throws ClassCastException here, and a null fragment throws
            // before anything is posted.
            FingerDetectingFragment fragment = ((DetectResultCallback) callback).fragment;
            Objects.requireNonNull(fragment);
            // Posting defers the exit to a later turn of the main loop, even when this code
            // already runs on the main thread.
            new Handler(Looper.getMainLooper()).post(new ExitDetectRunnable(fragment));
        }
    }
}
