/*
 * Maps ease styles to interpolators; the style and parameters are ignored, and each call returns a
 * new LinearInterpolator.
 */
package base.ease;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

public final class Eases {
    /**
     * The interpolator for an ease style and its parameters; here every style is linear.
     */
    public static TimeInterpolator get(int style, float... params) {
        return new LinearInterpolator();
    }
}
