/*
 * Click handler for the principle page: any click leaves through the host activity's back
 * handling, the same path the system Back key takes.
 */
package app.heartrate.fingerprint;

import android.view.View;

import com.mi.healthglobal.heartrate.ui.finger.FingerDetectPrincipleFragment;

/**
 * The back button calls onBackPressed on the fragment's activity.
 */
public final class PrincipleBackListener implements View.OnClickListener {
    public final FingerDetectPrincipleFragment fragment;

    public PrincipleBackListener(final FingerDetectPrincipleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // requireActivity throws IllegalStateException when the fragment is not attached, rather
        // than returning null.
        this.fragment.requireActivity().onBackPressed();
    }
}
