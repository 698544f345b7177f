/*
 * Click handler that sends the camera detecting page back through its fragment's navigateBack,
 * whichever view was clicked.
 */
package b.e.a.heartrate.ui.camera;

import android.view.View;

import com.mi.healthglobal.heartrate.ui.camera.DetectingFragment;

public final class NavigateBackClickListener implements View.OnClickListener {
    public final DetectingFragment fragment;

    public NavigateBackClickListener(DetectingFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View view) {
        // The click does nothing but navigateBack.
        this.fragment.navigateBack();
    }
}
