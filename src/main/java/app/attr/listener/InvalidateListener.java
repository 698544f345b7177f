/*
 * Asks the owner's view to redraw on every motion update; the update's value and velocity are not
 * used.
 */
package app.attr.listener;

import app.anim.motion.Motion;

public final class InvalidateListener implements Motion.UpdateListener {
    public final AttrHost owner;

    public InvalidateListener(AttrHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdate(Motion motion, float value, float velocity) {
        owner.view.invalidate();
    }
}
