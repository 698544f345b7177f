/*
 * Fades the owner's view toward the alpha of a state: the owner's hidden state maps to 0 and every
 * other state to 1. Only one animation per animator runs at a time, because each call cancels the
 * previous one first.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

import app.anim.config.AnimSettings;
import app.anim.listener.AnimListener;
import app.anim.state.BaseStateAnim;

/**
 * Moves its view's alpha to a state of its owner: at once, or animated.
 */
public class StateAnimator {
    private final BaseStateAnim owner;
    private ValueAnimator running;

    public StateAnimator(BaseStateAnim owner) {
        this.owner = owner;
    }

    private float alphaOf(Object state) {
        // Compared by identity, so an equal but different object counts as shown.
        return state == owner.hidden ? 0f : 1f;
    }

    public void setTo(Object state) {
        // Cancelling a started animator still fires its end callback, so the old animation's
        // listeners hear its target state.
        if (running != null) running.cancel();
        owner.view.setAlpha(alphaOf(state));
    }

    /** Animates for 300 ms with the last ease given; tells every given listener at the end. */
    public void to(Object state, AnimSettings[] settings) {
        if (running != null) running.cancel();
        // Starting from the current alpha lets an interrupted fade carry on from where it stopped,
        // for example from 0.4 up to 1.
        ValueAnimator animator = running = ValueAnimator.ofFloat(owner.view.getAlpha(), alphaOf(state));
        animator.setDuration(300);
        List<AnimListener> listeners = new ArrayList<>();
        for (AnimSettings setting : settings) {
            // A later non-null ease replaces an earlier one, so for eases A, none, B the fade uses
            // B.
            if (setting.ease != null) animator.setInterpolator(setting.ease);
            listeners.addAll(setting.listeners);
        }
        animator.addUpdateListener(a -> owner.view.setAlpha((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (AnimListener listener : listeners) listener.onEvent(state);
            }
        });
        animator.start();
    }
}
