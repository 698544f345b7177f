/*
 * Marks the welcome page as seen by writing "hr_fp_welcomed" = true to the view model's
 * preferences, then returns to the detect activity.
 */
package app.heartrate.fingerprint;

import com.mi.healthglobal.heartrate.ui.finger.FingerDetectWelcomeFragment;
import app.prefs.CachedSharedPreferences;

public final class WelcomeFlagRunnable implements Runnable {
    public final FingerDetectWelcomeFragment.NextClickListener listener;

    public WelcomeFlagRunnable(final FingerDetectWelcomeFragment.NextClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The cast requires prefs.edit() to return a CachedEditor.
        CachedSharedPreferences.CachedEditor editor =
                (CachedSharedPreferences.CachedEditor) listener.outer.viewModel.prefs.edit();
        // The flag is written to the delegate editor and committed by the editor's apply before
        // the page returns.
        editor.delegateEditor.putBoolean("hr_fp_welcomed", true);
        editor.apply();
        listener.outer.returnToDetectActivity();
    }
}
