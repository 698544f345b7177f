/*
 * Click handler on the detection welcome screen that posts MarkWelcomedTask to the main thread, so
 * the welcomed flag is saved and the screen returns to the detect activity after the click handler
 * returns.
 */
package b.e.a.heartrate.ui.camera;

import android.view.View;

import app.executor.AppExecutors;

import com.mi.healthglobal.heartrate.ui.camera.DetectWelcomeFragment;

public final class WelcomeClickListener implements View.OnClickListener {
    public final DetectWelcomeFragment fragment;

    public WelcomeClickListener(DetectWelcomeFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View view) {
        DetectWelcomeFragment detectWelcomeFragment = this.fragment;
        AppExecutors.postToMain(new MarkWelcomedTask(detectWelcomeFragment));
    }
}
