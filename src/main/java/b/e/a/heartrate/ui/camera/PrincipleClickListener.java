/*
 * Click handler on the detection principle screen that opens the reference page, starting
 * ReferenceFragment with no arguments through the fragment's startFragment.
 */
package b.e.a.heartrate.ui.camera;

import android.view.View;

import com.mi.healthglobal.heartrate.ui.camera.DetectPrincipleFragment;
import com.mi.healthglobal.ui.reference.ReferenceFragment;

public final class PrincipleClickListener implements View.OnClickListener {
    public final DetectPrincipleFragment fragment;

    public PrincipleClickListener(DetectPrincipleFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startFragment(ReferenceFragment.class, null);
    }
}
