/*
 * Ease and end listeners for a state animation.
 */
package app.anim.config;

import android.animation.TimeInterpolator;

import java.util.ArrayList;
import java.util.Collection;

import app.anim.listener.AnimListener;

public class AnimSettings {
    /** Told the target state when the animation ends. */
    public final Collection<AnimListener> listeners = new ArrayList<>();
    /**
     * Null leaves the animator's interpolator unchanged.
     */
    public TimeInterpolator ease;
}
