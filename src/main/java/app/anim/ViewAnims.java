/*
 * Keeps one Handle per view in the view's tag under R.id.view_anims, so a view keeps the same
 * StateAnimImpl and animator across calls.
 */
package app.anim;

import android.view.View;

import com.mi.healthglobal.R;

import app.anim.state.StateAnimImpl;

/**
 * The animations of a view, created once and kept on the view.
 */
public final class ViewAnims {
    public static Handle of(View view) {
        Handle handle = (Handle) view.getTag(R.id.view_anims);
        // Only the first call for a view creates and stores a handle.
        if (handle == null) {
            handle = new Handle(view);
            view.setTag(R.id.view_anims, handle);
        }
        return handle;
    }

    public static final class Handle {
        private final StateAnimImpl state;

        Handle(View view) {
            state = new StateAnimImpl(view);
        }

        public StateAnim state() {
            return state;
        }
    }
}
