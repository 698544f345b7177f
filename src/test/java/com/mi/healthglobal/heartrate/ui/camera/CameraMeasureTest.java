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

    static String d() {
        java.util.Map<Long, Integer> m = new java.util.TreeMap<>();
        java.util.List<Long> t = fps.monitor.FpsMonitor.history == null ? new java.util.ArrayList<>() : fps.monitor.FpsMonitor.history.timestamps;
        for (int i = 1; i < t.size(); i++) m.merge(t.get(i) - t.get(i - 1), 1, Integer::sum);
        return m.toString();
    }

    static String q() {
        java.util.Map<String, Integer> m = new java.util.TreeMap<>();
        android.os.Message msg = org.robolectric.util.ReflectionHelpers.getField(android.os.Looper.getMainLooper().getQueue(), "mMessages");
        while (msg != null) {
            String k = (msg.getTarget() == null ? "null" : msg.getTarget().getClass().getName()) + ":" + msg.what + (msg.getCallback() == null ? "" : ":" + msg.getCallback().getClass().getName());
            m.merge(k, 1, Integer::sum);
            msg = org.robolectric.util.ReflectionHelpers.getField(msg, "next");
        }
        return m.toString();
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
        for (int i = 0; i < 40 && fragment.finishedHolder.itemView.getVisibility() != View.VISIBLE; i++) {
            long w = System.nanoTime();
            FakeCamera.runFor(Duration.ofSeconds(1));
            System.out.println("DBG t=" + android.os.SystemClock.uptimeMillis() + " wall=" + (System.nanoTime() - w) / 1000000 + " state=" + fragment.detectState + " prog=" + fragment.progressMs
                + " cs=" + (fragment.cameraState == null ? null : fragment.cameraState.status + "/" + fragment.cameraState.low) + " hr=" + fragment.viewModel.heartRate
                + " cnt=" + fragment.heartRateTimer.currentCount + "/" + fragment.heartRateTimer.targetCount + " rep=" + (FakeCamera.repeating != null) + " fn=" + FakeCamera.frameNumber
                + " ts=" + (fps.monitor.FpsMonitor.history == null ? -1 : fps.monitor.FpsMonitor.history.timestamps.size()) + " d=" + d() + " st=" + FakeCamera.stats + " iv=" + (fps.monitor.FpsMonitor.Instance == null ? null : fps.monitor.FpsMonitor.Instance.intervals));
        }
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
