/*
 * Toolbar menu handler on the detecting screen that opens the detection principle page and passes
 * origin page_detect in its arguments. The clicked item is never checked, so every menu item leads
 * to the same page.
 */
package b.e.a.heartrate.ui.camera;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.mi.healthglobal.heartrate.ui.camera.DetectPrincipleFragment;
import com.mi.healthglobal.heartrate.ui.camera.DetectingFragment;

public final class PrincipleMenuListener implements Toolbar.OnMenuItemClickListener {
    public final DetectingFragment fragment;

    public PrincipleMenuListener(DetectingFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        DetectingFragment detectingFragment = this.fragment;
        Bundle args = new Bundle();
        args.putString("origin", "page_detect");
        detectingFragment.startFragment(DetectPrincipleFragment.class, args);
        // Returning true marks the click as handled, so it is not passed on to other handlers.
        return true;
    }
}
