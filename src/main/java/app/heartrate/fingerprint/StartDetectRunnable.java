package app.heartrate.fingerprint;

import com.mi.healthglobal.heartrate.ui.finger.FingerDetectingFragment;

public final class StartDetectRunnable implements Runnable {
    public final FingerDetectingFragment fragment;

    public StartDetectRunnable(final FingerDetectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FingerDetectingFragment fragment = this.fragment;
        // Set before navigateBack(), so that call sees the service as stopped.
        fragment.blocked = true;
        fragment.navigateBack();
    }
}
