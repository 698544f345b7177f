/*
 * Records that the detection welcome screen has been seen by setting is_detect_welcomed to true in
 * the fragment's heart-rate preferences, then returns to the detect activity.
 */
package b.e.a.heartrate.ui.camera;

import app.prefs.CachedSharedPreferences;

import com.mi.healthglobal.heartrate.ui.camera.DetectWelcomeFragment;

public final class MarkWelcomedTask implements Runnable {
    public final DetectWelcomeFragment fragment;

    public MarkWelcomedTask(DetectWelcomeFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void run() {
        DetectWelcomeFragment detectWelcomeFragment = this.fragment;
        CachedSharedPreferences.CachedEditor editor = (CachedSharedPreferences.CachedEditor) detectWelcomeFragment.detectViewModel.store.prefs.edit();
        // The flag is written through the wrapped delegate editor, and apply must follow, or the
        // change is never saved.
        editor.delegateEditor.putBoolean("is_detect_welcomed", true);
        editor.apply();
        detectWelcomeFragment.returnToDetectActivity();
    }
}
