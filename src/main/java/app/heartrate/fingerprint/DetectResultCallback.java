package app.heartrate.fingerprint;

import com.mi.healthglobal.heartrate.ui.finger.FingerDetectingFragment;

/**
 * Wraps the fragment; StopAndExitRunnable casts callbacks to this type to reach it.
 */
public final class DetectResultCallback implements FingerprintHeartRateSensor.Callback {
    public final FingerDetectingFragment fragment;

    public DetectResultCallback(final FingerDetectingFragment fragment) {
        this.fragment = fragment;
    }
}
