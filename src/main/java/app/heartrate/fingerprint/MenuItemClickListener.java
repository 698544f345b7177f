/*
 * Handles the detecting screen's toolbar menu: a click on any item opens
 * FingerDetectPrincipleFragment with the origin "page_detect" and reports the click as handled.
 */
package app.heartrate.fingerprint;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.mi.healthglobal.BaseFragment;
import com.mi.healthglobal.heartrate.ui.finger.FingerDetectPrincipleFragment;
import com.mi.healthglobal.heartrate.ui.finger.FingerDetectingFragment;

import java.util.Objects;

public final class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final FingerDetectingFragment fragment;

    public MenuItemClickListener(final FingerDetectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        BaseFragment baseFragment = this.fragment;
        Objects.requireNonNull(baseFragment);
        Bundle bundle = new Bundle();
        bundle.putString("origin", "page_detect");
        baseFragment.startFragment(FingerDetectPrincipleFragment.class, bundle);
        // Returning true consumes the click for every item, not just one item id.
        return true;
    }
}
