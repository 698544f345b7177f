package base.ease;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

public final class Eases {
    /**
     * Style -2 is a spring with damping ratio params[0] (at most 1) and response params[1] seconds,
     * whose motion over twice the response spans the input 0..1; other styles are linear.
     */
    public static TimeInterpolator get(int style, float... params) {
        if (style != -2) return new LinearInterpolator();
        double z = params[0], w = 2 * Math.PI / params[1], span = 2 * params[1];
        double wd = w * Math.sqrt(1 - z * z);
        return t -> {
            if (t >= 1) return 1f;
            double s = t * span, decay = Math.exp(-z * w * s);
            return (float) (1 - (wd == 0 ? decay * (1 + w * s) : decay * (Math.cos(wd * s) + z * w / wd * Math.sin(wd * s))));
        };
    }
}
