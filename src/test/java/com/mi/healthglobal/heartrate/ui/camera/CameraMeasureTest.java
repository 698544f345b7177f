package com.mi.healthglobal.heartrate.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mi.healthglobal.heartrate.ui.HeartRateDetectActivity;
import com.mi.healthglobal.heartrate.ui.report.HeartRateResultFragment;

import host.FakeCamera;
import host.ShadowDrawingSurfaceView;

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

/** Camera measuring (A4) against the camera device stand-in; FpsMonitor follows the simulated clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "fps", shadows = {FakeCamera.Session.class, FakeCamera.Reader.class,
        FakeCamera.ReaderImage.class, FakeCamera.Texture.class, ShadowDrawingSurfaceView.class})
public class CameraMeasureTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HeartRateDetectActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        FakeCamera.uninstall();
    }

    @Test
    public void fingertipPulseMeasuresToResultPage() {
        FakeCamera.install();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        app.getSharedPreferences("heart_rate_spf", 0).edit().putBoolean("is_detect_welcomed", true).commit();
        controller = Robolectric.buildActivity(HeartRateDetectActivity.class).setup();
        DetectingFragment fragment = (DetectingFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        FakeCamera.runFor(Duration.ofSeconds(1));
        FakeCamera.scene = FakeCamera.fingertip(72);
        long before = System.currentTimeMillis();
        assertTrue(FakeCamera.runUntil(() -> fragment.finishedHolder.itemView.getVisibility() == View.VISIBLE, Duration.ofSeconds(60)));
        fragment.finishedHolder.doneButton.performClick();
        FakeCamera.runFor(Duration.ofMillis(100));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(HeartRateResultFragment.class.getName(), page.getStringExtra("frag_name"));
        Bundle args = page.getBundleExtra("frag_args");
        assertEquals(72, args.getInt("hrm"), 4);
        assertTrue(args.getLong("measure_time") >= before && args.getLong("measure_time") <= System.currentTimeMillis());
        assertTrue(controller.get().isFinishing());
    }
}
