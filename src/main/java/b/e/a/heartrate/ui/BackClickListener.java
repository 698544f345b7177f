/*
 * Click handler that makes a back button on the detection welcome screen act like a back press on
 * its host activity; requireActivity throws if the fragment is detached.
 */
package b.e.a.heartrate.ui;

import android.view.View;

import com.mi.healthglobal.heartrate.ui.BaseDetectWelcomeFragment;

public final class BackClickListener implements View.OnClickListener {
    public final BaseDetectWelcomeFragment fragment;

    public BackClickListener(BaseDetectWelcomeFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.requireActivity().onBackPressed();
    }
}
