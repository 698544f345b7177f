/*
 * Exercises three custom views built directly from code with Robolectric attribute sets.
 * DurationTextView must show one or two value/unit pairs with their styled colors and sizes.
 * CircleEmptyView is drawn into a 100×100 bitmap and must leave a transparent hole. TwinkleView is
 * driven into its fade and then watched across worker threads until its sample index resets, both
 * when the surface goes away and when drawing carries on.
 */
package com.mi.healthglobal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.mi.healthglobal.R;
import com.mi.healthglobal.heartrate.ui.finger.view.TwinkleView;
import com.mi.healthglobal.heartrate.widget.CircleEmptyView;

import host.ShadowDrawingSurfaceView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** DurationTextView, CircleEmptyView and TwinkleView. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void durationTextViewShowsPairsWithStyledValues() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.durationValueColor, "#ff112233")
                .addAttribute(R.attr.durationValueTextSize, "30px")
                .addAttribute(R.attr.durationUnitColor, "#ff445566")
                .addAttribute(R.attr.durationUnitTextSize, "12px")
                .build();
        DurationTextView view = new DurationTextView(activity, attrs);
        // Four arguments fill both pairs. The content description joins all four with no
        // separators, giving "1h30min".
        view.setText("1", "h", "30", "min");
        assertEquals("30", view.tvDataSecond.getText().toString());
        assertEquals("min", view.tvUnitSecond.getText().toString());
        // Value colors and sizes come from the duration* attributes, and "30px" gives a text size
        // of exactly 30f.
        assertEquals(0xff112233, view.tvDataFirst.getCurrentTextColor());
        assertEquals(30f, view.tvDataSecond.getTextSize(), 0f);
        assertEquals(0xff445566, view.tvUnitFirst.getCurrentTextColor());
        assertEquals(12f, view.tvUnitSecond.getTextSize(), 0f);
        assertEquals("1h30min", view.getContentDescription().toString());
        // Two arguments fill the first pair only and hide the second pair's views.
        view.setText("72", "bpm");
        assertEquals("72", view.tvDataFirst.getText().toString());
        assertEquals(View.GONE, view.tvDataSecond.getVisibility());
        assertEquals(View.GONE, view.tvUnitSecond.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleEmptyViewLeavesATransparentHole() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circleEmptyRadius, "20px")
                .addAttribute(R.attr.circleEmptyColor, "#ffff0000")
                .build();
        CircleEmptyView view = new CircleEmptyView(activity, attrs);
        // Laid out by hand at 100×100, because the view has no parent to lay it out.
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 50));
        // With a 20px radius and the hole centered at (50,50), (65,50) lies 15 px from the center
        // and stays transparent. (75,50) lies 25 px out and is red like the corner.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(65, 50));
        assertEquals(Color.RED, bitmap.getPixel(75, 50));
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
    }

    /** Starts a run whose samples are all drawn, so the line fades out; returns once fading. */
    static TwinkleView fading(TwinkleView view) throws Exception {
        CountDownLatch fading = new CountDownLatch(1);
        // A method reference to countDown, so the latch opens on the first fade callback.
        TwinkleView.OnLineAnimationListener listener = fading::countDown;
        view.setOnLineAnimationListener(listener);
        // Per the helper's comment, setting the index before setValue starts a run whose samples
        // are all drawn, so setValue(10) leads straight into the fade.
        view.nextSampleIndex = 140;
        view.setValue(10);
        // The fade callback may come from another thread, so a 5 s latch wait bounds it.
        assertTrue(fading.await(5, TimeUnit.SECONDS));
        return view;
    }

    static void awaitReset(TwinkleView view) throws InterruptedException {
        // Polls up to 200 times at 10 ms, about 2 s, for the index to return to 0, then asserts it
        // did.
        for (int i = 0; i < 200 && view.nextSampleIndex != 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(0, view.nextSampleIndex);
    }

    @Test
    public void twinkleViewFadeEndsWhenTheSurfaceGoes() throws Exception {
        TwinkleView view = fading(new TwinkleView(activity, null));
        view.surfaceDestroyed(view.getHolder()); // no canvas from here on
        awaitReset(view);
    }

    @Test
    @Config(shadows = ShadowDrawingSurfaceView.class)
    public void twinkleViewFadesOutAgainOnTheNextRun() throws Exception {
        TwinkleView view = fading(new TwinkleView(activity, null));
        awaitReset(view);
        assertEquals(1.0f, view.fadeAlpha, 0f);
    }
}
