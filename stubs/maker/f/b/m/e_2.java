// Stand-in for the phone maker's animation library touch style: animates scale and alpha of a
// view to the values set for DOWN while it is pressed and to those set for UP on release.
package f.b.m;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import f.b.g;

public class e_2 implements g {
    public final float[] scale = {1f, 1f};
    public final float[] alpha = {1f, 1f};

    @Override
    public g v(float value, a_2... types) {
        for (a_2 type : types) {
            scale[type.ordinal()] = value;
        }
        return this;
    }

    @Override
    public g t(float value, a_2... types) {
        for (a_2 type : types) {
            alpha[type.ordinal()] = value;
        }
        return this;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void p(View view) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                int i = action == MotionEvent.ACTION_DOWN ? 0 : 1;
                v.animate().scaleX(scale[i]).scaleY(scale[i]).alpha(alpha[i]).setDuration(150);
            }
            return false;
        });
    }
}
