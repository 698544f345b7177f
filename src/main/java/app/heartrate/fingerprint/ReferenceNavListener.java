/*
 * Click handler on the principle page that opens ReferenceFragment through
 * BaseFragment.startFragment.
 */
package app.heartrate.fingerprint;

import android.view.View;

import com.mi.healthglobal.BaseFragment;
import com.mi.healthglobal.heartrate.ui.finger.FingerDetectPrincipleFragment;
import com.mi.healthglobal.ui.reference.ReferenceFragment;

import java.util.Objects;

public final class ReferenceNavListener implements View.OnClickListener {
    public final FingerDetectPrincipleFragment fragment;

    public ReferenceNavListener(final FingerDetectPrincipleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        BaseFragment baseFragment = this.fragment;
        Objects.requireNonNull(baseFragment);
        // A null bundle means the reference page gets no origin, unlike MenuItemClickListener,
        // which passes "page_detect".
        baseFragment.startFragment(ReferenceFragment.class, null);
    }
}
