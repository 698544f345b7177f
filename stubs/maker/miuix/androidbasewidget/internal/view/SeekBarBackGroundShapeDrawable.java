// Stand-in for the phone maker's seek-bar background shape drawable: the bar grows in height
// while pressed and shrinks back when released, redrawn on every animation frame.
package miuix.androidbasewidget.internal.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.FloatProperty;

import app.anim.motion.Motion;
import ui.seekbar.InvalidateListener;
import ui.seekbar.SeekBarBackgroundDrawable;

public class SeekBarBackGroundShapeDrawable extends SeekBarBackgroundDrawable {
    public static final FloatProperty<SeekBarBackGroundShapeDrawable> SCALE = new FloatProperty<SeekBarBackGroundShapeDrawable>("scale") {
        @Override
        public void setValue(SeekBarBackGroundShapeDrawable drawable, float value) {
            drawable.scale = value;
        }

        @Override
        public Float get(SeekBarBackGroundShapeDrawable drawable) {
            return drawable.scale;
        }
    };

    public float scale = 1f;
    /** Press and release animations. */
    public final Motion d = new Motion(this, SCALE, 1.5f, 150).addUpdateListener(new InvalidateListener(this));
    public final Motion e = new Motion(this, SCALE, 1f, 150).addUpdateListener(new InvalidateListener(this));

    public SeekBarBackGroundShapeDrawable() {
    }

    public SeekBarBackGroundShapeDrawable(Resources r, Resources.Theme t, SeekBarBackgroundState state) {
        super(r, t, state);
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
