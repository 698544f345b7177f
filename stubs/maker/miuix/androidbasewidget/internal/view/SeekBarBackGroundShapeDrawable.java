// Stand-in for the phone maker's seek-bar background shape drawable: the bar grows in height
// while pressed and shrinks back when released, redrawn on every animation frame.
package miuix.androidbasewidget.internal.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;

import ui.seekbar.InvalidateListener;
import ui.seekbar.SeekBarBackgroundDrawable;

public class SeekBarBackGroundShapeDrawable extends SeekBarBackgroundDrawable {
    public static final FloatPropertyCompat<SeekBarBackGroundShapeDrawable> SCALE = new FloatPropertyCompat<SeekBarBackGroundShapeDrawable>("scale") {
        @Override
        public void setValue(SeekBarBackGroundShapeDrawable drawable, float value) {
            drawable.scale = value;
        }

        @Override
        public float getValue(SeekBarBackGroundShapeDrawable drawable) {
            return drawable.scale;
        }
    };

    public float scale = 1f;
    /** Press and release animations. */
    public final SpringAnimation d = spring(1.5f);
    public final SpringAnimation e = spring(1f);

    public SeekBarBackGroundShapeDrawable() {
    }

    public SeekBarBackGroundShapeDrawable(Resources r, Resources.Theme t, SeekBarBackgroundState state) {
        super(r, t, state);
    }

    private SpringAnimation spring(float to) {
        return new SpringAnimation(this, SCALE, to).setMinimumVisibleChange(DynamicAnimation.MIN_VISIBLE_CHANGE_SCALE)
                .addUpdateListener(new InvalidateListener(this));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        canvas.scale(1f, scale, bounds.exactCenterX(), bounds.exactCenterY());
        super.draw(canvas);
        canvas.restore();
    }

    public static class c_2 extends SeekBarBackgroundState {
    }
}
