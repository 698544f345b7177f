/*
 * Robolectric tests for two drawables. The seek-bar background drawable must keep invalidating its
 * view over several frames after a press and after release. BlurBackgroundView must install its
 * blur and foreground drawables and scale both alphas with the view's alpha.
 */
package ui.seekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import miuix.androidbasewidget.internal.view.SeekBarBackGroundShapeDrawable;
import miuix.blurdrawable.widget.BlurBackgroundView;

/** Seek-bar drawable and per-frame redraws, blurred background view. */
@RunWith(RobolectricTestRunner.class)
public class SeekBarBackgroundDrawableTest {
    final Context context = RuntimeEnvironment.getApplication();
    final int[] redraws = new int[1];

    static void frames() {
        // Advancing 300 ms of simulated time lets several rounds of posted frame work run, so an
        // animation can invalidate more than once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void pressAndReleaseRedrawEachFrame() {
        SeekBarBackGroundShapeDrawable drawable = new SeekBarBackGroundShapeDrawable();
        // setBackground makes this view the drawable's callback, so each invalidateSelf lands in
        // the overridden invalidateDrawable and is counted.
        new View(context) {
            @Override
            public void invalidateDrawable(Drawable who) {
                redraws[0]++;
            }
        }.setBackground(drawable);
        drawable.setState(new int[] {android.R.attr.state_pressed});
        frames();
        int pressRedraws = redraws[0];
        // More than two redraws shows the state change animated over several frames rather than
        // redrawing once.
        assertTrue(pressRedraws > 2);

        drawable.setState(new int[0]);
        frames();
        assertTrue(redraws[0] > pressRedraws + 2);
        assertSame(SeekBarBackGroundShapeDrawable.class, drawable.getConstantState().newDrawable().getClass());
    }

    @Test
    public void blurViewShowsBlurAndFadesBoth() {
        BlurBackgroundView view = new BlurBackgroundView(context);
        view.setupBlur();
        assertSame(view.blurDrawable, view.getBackground());
        assertSame(view.foregroundDrawable, view.getForeground());
        assertEquals(Color.argb(165, 0x6B, 0x6B, 0x6B), view.blurDrawable.a.mixColor);
        int foregroundAlpha = view.foregroundDrawable.getAlpha();
        view.setAlpha(0.5f);
        // Half of 255 is 127.5, asserted as 127; the foreground alpha only has to be within 1 of
        // half its starting value.
        assertEquals(127, view.blurDrawable.getAlpha());
        assertEquals(foregroundAlpha / 2, view.foregroundDrawable.getAlpha(), 1);
    }
}
