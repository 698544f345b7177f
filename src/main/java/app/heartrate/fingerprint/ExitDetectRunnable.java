/*
 * Final step of leaving the fingerprint detecting page: it marks the fragment as exiting and
 * navigates back, and StopAndExitRunnable posts it to the main looper.
 */
package app.heartrate.fingerprint;

import com.mi.healthglobal.heartrate.ui.finger.FingerDetectingFragment;

public final class ExitDetectRunnable implements Runnable {
    public final FingerDetectingFragment fragment;

    public ExitDetectRunnable(final FingerDetectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FingerDetectingFragment fragment = this.fragment;
        // Set before navigateBack(), so that call sees the service as stopped.
        fragment.exiting = true;
        fragment.navigateBack();
    }
}
