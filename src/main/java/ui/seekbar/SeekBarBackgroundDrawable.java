/*
 * GradientDrawable base for SeekBarBackGroundShapeDrawable that carries its own ConstantState
 * wrapping another drawable's state. Calling newDrawable on that state runs the three-argument
 * constructor, which inflates the wrapped drawable and copies its size, corner radius, shape and
 * color. onStateChange casts this to SeekBarBackGroundShapeDrawable, so instances must be of that
 * subclass.
 */
package ui.seekbar;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import miuix.androidbasewidget.internal.view.SeekBarBackGroundShapeDrawable;

public class SeekBarBackgroundDrawable extends GradientDrawable {
    public SeekBarBackgroundState constantState;
    /**
     * -1 is the Drawable convention for no intrinsic size; only the three-argument constructor
     * replaces it.
     */
    public int intrinsicWidth = -1;
    public int intrinsicHeight = -1;

    public SeekBarBackgroundDrawable() {
        constantState = new SeekBarBackGroundShapeDrawable.c_2();
        // super.getConstantState() yields GradientDrawable's own state, because the override below
        // returns the field instead.
        constantState.wrapped = super.getConstantState();
    }

    public SeekBarBackgroundDrawable(Resources r, Resources.Theme t, SeekBarBackgroundState orig) {
        Drawable d;
        // Picks the newDrawable overload that matches which of r and t are present.
        if (r == null) {
            d = orig.wrapped.newDrawable();
        } else if (t == null) {
            d = orig.wrapped.newDrawable(r);
        } else {
            d = orig.wrapped.newDrawable(r, t);
        }

        // Replaces the shared state's wrapped value with the new drawable's state, so orig and the
        // new constantState point to the same object.
        orig.wrapped = d.getConstantState();
        constantState = new SeekBarBackGroundShapeDrawable.c_2();
        constantState.wrapped = orig.wrapped;

        intrinsicWidth = d.getIntrinsicWidth();
        intrinsicHeight = d.getIntrinsicHeight();

        // A source that is not a GradientDrawable leaves corner radius, shape and color at the
        // GradientDrawable defaults.
        if (d instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) d;
            setCornerRadius(gd.getCornerRadius());
            setShape(gd.getShape());
            setColor(gd.getColor());
        }
    }


    @Override
    public Drawable.ConstantState getConstantState() {
        return constantState;
    }

    /**
     * Returning true makes the framework pass state changes to onStateChange.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }


    // Starts the subclass's press or release animation.
    @Override
    public boolean onStateChange(int[] stateSet) {
        boolean result = super.onStateChange(stateSet);
        boolean pressed = false;
        // pressed becomes true if any entry equals state_pressed.
        for (int state : stateSet) {
            if (state == android.R.attr.state_pressed) {
                pressed = true;
            }
        }
        // Every state change, even one that leaves pressed unchanged, calls start on exactly one
        // of d and e: d when pressed, otherwise e.
        if (pressed)
            ((SeekBarBackGroundShapeDrawable) this).d.start();
        if (!pressed)
            ((SeekBarBackGroundShapeDrawable) this).e.start();
        return result;
    }


    public static class SeekBarBackgroundState extends ConstantState {
        public Drawable.ConstantState wrapped;

        @Override
        public Drawable newDrawable() {
            // Without a wrapped state no drawable can be built, so null is returned; each overload
            // builds through the three-argument constructor.
            if (wrapped == null) return null;
            return new SeekBarBackGroundShapeDrawable(null, null, this);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            if (wrapped == null) return null;
            return new SeekBarBackGroundShapeDrawable(res, null, this);
        }

        @Override
        public Drawable newDrawable(Resources res, Resources.Theme theme) {
            if (wrapped == null) return null;
            return new SeekBarBackGroundShapeDrawable(res, theme, this);
        }

        @Override
        public boolean canApplyTheme() {
            return wrapped.canApplyTheme();
        }

        @Override
        public int getChangingConfigurations() {
            return wrapped.getChangingConfigurations();
        }
    }
}
