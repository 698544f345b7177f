/*
 * Wraps an ObjectAnimator and derives a velocity from the change in value between frames, passing
 * both to its listeners.
 */
package app.anim.motion;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;

import java.util.ArrayList;

/**
 * Animates a float property of a target from its current value to a given one; on every frame the
 * update listeners get the value and its velocity (units per second). Starting a motion cancels
 * any other running on the same target and property.
 */
public class Motion implements ValueAnimator.AnimatorUpdateListener {
    public interface UpdateListener {
        void onUpdate(Motion motion, float value, float velocity);
    }

    public final ObjectAnimator animator;
    public final ArrayList<UpdateListener> listeners = new ArrayList<>();
    private float lastValue;
    private long lastTime;

    public <T> Motion(T target, Property<T, Float> property, float to, long durationMs) {
        // With only one value given, the animation starts from the property's value at the moment
        // it starts.
        animator = ObjectAnimator.ofFloat(target, property, to).setDuration(durationMs);
        animator.setAutoCancel(true);
        animator.addUpdateListener(this);
    }

    public Motion addUpdateListener(UpdateListener listener) {
        listeners.add(listener);
        return this;
    }

    public void start() {
        // -1 marks that there is no previous frame, so the first frame after start reports
        // velocity 0.
        lastTime = -1;
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        long time = animation.getCurrentPlayTime();
        // Velocity is the change in value over the elapsed play time in seconds: 0.2 to 0.5 over
        // 16 ms gives 0.3 * 1000 / 16 = 18.75 per second. A frame with the same time as the last
        // gives 0 rather than dividing by zero.
        float velocity = lastTime >= 0 && time > lastTime ? (value - lastValue) * 1000f / (time - lastTime) : 0f;
        lastValue = value;
        lastTime = time;
        for (UpdateListener listener : listeners) {
            listener.onUpdate(this, value, velocity);
        }
    }
}
