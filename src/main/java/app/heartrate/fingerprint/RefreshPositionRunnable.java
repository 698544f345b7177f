/*
 * Reapplies the labelY stored by FodPositionRunnable to the finger area label.
 */
package app.heartrate.fingerprint;

import com.mi.healthglobal.heartrate.ui.finger.FingerDetectingFragment;

public final class RefreshPositionRunnable implements Runnable {
    public final FingerDetectingFragment fragment;

    public RefreshPositionRunnable(final FingerDetectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Skips a missing label and any labelY that is zero or negative, such as the result of the
        // default property value or of a missing WindowManager.
        if (this.fragment.fingerAreaLabel != null && this.fragment.labelY > 0.0f) {
            this.fragment.fingerAreaLabel.setY(this.fragment.labelY);
        }
    }
}
