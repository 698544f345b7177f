/*
 * Handles the back button on the fingerprint detecting page by asking its fragment either to leave
 * at once or to stop and then exit.
 */
package app.heartrate.fingerprint;

import android.view.View;

import com.mi.healthglobal.heartrate.ui.finger.FingerDetectingFragment;

public final class DetectBackListener implements View.OnClickListener {
    public final FingerDetectingFragment fragment;

    public DetectBackListener(final FingerDetectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // With no fingerprint service there is nothing to stop, so the click leaves the page.
        if (this.fragment.fingerService == null) {
            this.fragment.navigateBack();
        } else {
            // Otherwise stopAndExit takes over the exit.
            this.fragment.stopAndExit();
        }
    }
}
