/*
 * Holds a view, its shown and hidden states, and the StateAnimator that fades it between them.
 */
package app.anim.state;

import android.view.View;

import app.anim.StateAnimator;

/**
 * Two states of a view: in the first it is shown (alpha 1), in the second hidden (alpha 0).
 */
public abstract class BaseStateAnim {
    public final View view;
    /**
     * Both states stay null until setStates is called; until then a null state counts as hidden.
     */
    public Object shown;
    public Object hidden;
    public final StateAnimator animator = new StateAnimator(this);

    protected BaseStateAnim(View view) {
        this.view = view;
    }

    public void setStates(Object shown, Object hidden) {
        this.shown = shown;
        this.hidden = hidden;
    }
}
