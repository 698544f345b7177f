/*
 * Runs one camera measurement end to end, from the detecting screen to the result page. FakeCamera
 * is installed as the camera and is shared static state. The test lets one simulated second pass
 * with the default scene, then swaps in a 72 bpm fingertip and advances FakeCamera's time until
 * the finished holder shows. Clicking done must start StubActivity hosting
 * HeartRateResultFragment, with a measure time taken during the run, and must finish the detect
 * activity. The page built from that Intent must show 72 within 3.
 */
package com.mi.healthglobal.heartrate.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mi.healthglobal.R;
import com.mi.healthglobal.StubActivity;
import com.mi.healthglobal.heartrate.ui.HeartRateDetectActivity;
import com.mi.healthglobal.heartrate.ui.report.HeartRateResultFragment;

import host.FakeCamera;
import host.ShadowDrawingSurfaceView;
import host.ShadowLoopingMediaPlayer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Camera measuring against the camera device stand-in; FpsMonitor's clock is the simulated one. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "fps", shadows = {FakeCamera.Session.class, FakeCamera.Reader.class,
        FakeCamera.ReaderImage.class, FakeCamera.Texture.class, ShadowDrawingSurfaceView.class, ShadowLoopingMediaPlayer.class})
public class CameraMeasureTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HeartRateDetectActivity> controller;

    @After
    public void tearDown() {
        // The activity is torn down while FakeCamera is still installed. Uninstall then clears its
        // static state, so the next test starts from nothing.
        controller.pause().stop().destroy();
        FakeCamera.uninstall();
    }

    @Test
    public void fingertipPulseMeasuresToResultPage() {
        FakeCamera.install();
        // Every MediaPlayer source reports a 500 ms duration. Robolectric's ShadowMediaPlayer
        // rejects data sources it has no media info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With the welcome marked as seen, setup opens straight on the detecting screen, which is
        // why fragment 0 can be cast to DetectingFragment.
        app.getSharedPreferences("heart_rate_spf", 0).edit().putBoolean("is_detect_welcomed", true).commit();
        controller = Robolectric.buildActivity(HeartRateDetectActivity.class).setup();
        DetectingFragment fragment = (DetectingFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        FakeCamera.runFor(Duration.ofSeconds(1));
        FakeCamera.scene = FakeCamera.fingertip(72);
        // Read before the measurement starts, so measure_time can be bounded on both sides.
        long before = System.currentTimeMillis();
        View done = fragment.finishedHolder.itemView;
        // Visibility is polled while up to 60 simulated seconds pass. A false result from runUntil
        // fails here instead of hanging.
        assertTrue(FakeCamera.runUntil(() -> done.getVisibility() == View.VISIBLE, Duration.ofSeconds(60)));
        fragment.finishedHolder.doneButton.performClick();
        FakeCamera.runFor(Duration.ofMillis(100));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(StubActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(HeartRateResultFragment.class.getName(), intent.getStringExtra("frag_name"));
        long measured = intent.getBundleExtra("frag_args").getLong("measure_time");
        assertTrue(measured >= before && measured <= System.currentTimeMillis());
        assertTrue(controller.get().isFinishing());
        Activity page = Robolectric.buildActivity(StubActivity.class, intent).setup().get();
        String bpm = ((TextView) page.findViewById(R.id.tv_result_value)).getText().toString();
        // The camera reading gets ±3 bpm, so a scene at 72 passes anywhere from 69 to 75.
        assertEquals(72, Integer.parseInt(bpm), 3);
    }
}
