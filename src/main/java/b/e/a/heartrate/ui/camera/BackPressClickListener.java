/*
 * Click handler that sends a back press to the activity hosting the detection principle fragment;
 * requireActivity throws IllegalStateException if the fragment is no longer attached.
 */
package b.e.a.heartrate.ui.camera;

import android.view.View;

import com.mi.healthglobal.heartrate.ui.camera.DetectPrincipleFragment;

public final class BackPressClickListener implements View.OnClickListener {
    public final DetectPrincipleFragment fragment;

    public BackPressClickListener(DetectPrincipleFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.requireActivity().onBackPressed();
    }
}
