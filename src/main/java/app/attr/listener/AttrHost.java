/*
 * Wraps one view so it can be passed on as a host.
 */
package app.attr.listener;

import android.view.View;

/** The view whose attributes are animated. */
public class AttrHost {
    public final View view;

    public AttrHost(View view) {
        this.view = view;
    }
}
