/*
 * Walks the camera measuring flow of HeartRateDetectActivity under Robolectric. openDetecting
 * marks the camera welcome as seen, optionally grants the camera and returns the
 * DetectingFragment. result() then pushes analysis results into the fragment's frame analyzer, so
 * states, timer targets and dialogs are checked without real frames. The main looper clock only
 * moves when idle() advances it.
 */
package com.mi.healthglobal.heartrate.ui.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mi.healthglobal.R;
import com.mi.healthglobal.StubActivity;
import com.mi.healthglobal.heartrate.ui.HeartRateDetectActivity;
import com.mi.healthglobal.heartrate.ui.report.HeartRateResultFragment;
import com.mi.healthglobal.ui.reference.ReferenceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import b.e.a.heartrate.ui.camera.AnalysisResult;
import fps.monitor.CheckResult;
import fps.monitor.CheckStatus;
import fps.monitor.FpsMonitor;

@RunWith(RobolectricTestRunner.class)
public class CameraFlowTest {
    private Application app;
    private ActivityController<HeartRateDetectActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // running is static, so a monitor left running by one test would otherwise still count as
        // running in the next.
        FpsMonitor.running.set(false);
    }

    /**
     * Advances the main looper's clock by ms and runs every task due by then, including delayed
     * posts.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Fragment root(FragmentActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    private DetectingFragment openDetecting(boolean granted) {
        app.getSharedPreferences("heart_rate_spf", Context.MODE_PRIVATE).edit().putBoolean("is_detect_welcomed", true).commit();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        // The controller is kept so tests can drive pause, resume and destroy later. The 500 ms
        // idle lets setup and the permission request run.
        controller = Robolectric.buildActivity(HeartRateDetectActivity.class).setup();
        idle(500);
        return (DetectingFragment) root(controller.get());
    }

    private static void result(DetectingFragment fragment, CheckStatus status, int bpm, boolean finger) {
        // bpm fills both CheckResult values, and finger is passed straight to AnalysisResult.
        fragment.cameraPreviewHolder.frameAnalyzer.setValue(new AnalysisResult(new CheckResult(status, bpm, bpm), finger));
    }

    private static String title(DetectingFragment fragment) {
        return fragment.titleHolder.titleText.getText().toString();
    }

    @Test
    public void welcomeNextStoresFlagAndOpensMeasuring() {
        FragmentActivity activity = Robolectric.buildActivity(HeartRateDetectActivity.class).setup().get();
        // Tapping next is expected to store the welcome flag, start a new detect activity and
        // finish this one. The new activity, seeing the flag, opens measuring.
        activity.findViewById(R.id.tv_go_next).performClick();
        idle(0);
        assertTrue(app.getSharedPreferences("heart_rate_spf", Context.MODE_PRIVATE).getBoolean("is_detect_welcomed", false));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HeartRateDetectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        FragmentActivity measuring = Robolectric.buildActivity(HeartRateDetectActivity.class, next).setup().get();
        assertTrue(root(measuring) instanceof DetectingFragment);
    }

    private FragmentActivity openStub() {
        FragmentActivity activity = Robolectric.buildActivity(StubActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle(100);
        return activity;
    }

    @Test
    public void principlePageFollowsOriginAndLinksToReferences() {
        DetectingFragment detecting = openDetecting(false);
        Toolbar toolbar = detecting.requireView().findViewById(R.id.toolbar);
        // From measuring, the question item opens the principle page in a stub with a white_80
        // title on a black status bar. With origin "page_daily" the same page uses the light title
        // colour instead.
        toolbar.getMenu().performIdentifierAction(R.id.menu_question, 0);
        FragmentActivity dark = openStub();
        TextView title = dark.findViewById(R.id.toolbar_title);
        assertEquals(app.getColor(R.color.white_80), title.getCurrentTextColor());
        assertEquals(app.getColor(R.color.black), dark.getWindow().getStatusBarColor());
        Bundle args = new Bundle();
        args.putString("origin", "page_daily");
        StubActivity.startFragmentInStub(app, DetectPrincipleFragment.class, args, null, 0);
        FragmentActivity light = openStub();
        title = light.findViewById(R.id.toolbar_title);
        assertEquals(app.getString(R.string.hr_detect_principle_title), title.getText().toString());
        assertEquals(app.getColor(R.color.hr_report_title_light), title.getCurrentTextColor());
        light.findViewById(R.id.tv_reference).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ReferenceFragment.class.getName(), next.getStringExtra("frag_name"));
    }

    @Test
    public void deniedPermissionCountsRejectionAndLeaves() {
        DetectingFragment fragment = openDetecting(false);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(fragment.requireActivity()).getLastRequestedPermission().requestedPermissions);
        // Request code 32 with result -1 (PackageManager.PERMISSION_DENIED) counts as a refusal:
        // the stored reject count goes from 0 to 1 and the activity finishes.
        fragment.onRequestPermissionsResult(32, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals(1, app.getSharedPreferences("spf_detect_heart_rate", Context.MODE_PRIVATE).getInt("reject_count", 0));
        assertTrue(fragment.requireActivity().isFinishing());
    }

    @Test
    public void twoRejectionsShowRationaleDialogThenSettings() {
        app.getSharedPreferences("spf_detect_heart_rate", Context.MODE_PRIVATE).edit().putInt("reject_count", 2).commit();
        DetectingFragment fragment = openDetecting(false);
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("rationale_dialog"));
        Intent details = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", app.getPackageName(), null));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "AppDetails";
        // Robolectric's package manager resolves no activity for this intent unless one is
        // registered, so a settings activity is added before the positive press.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(details, info);
        fragment.onResult(33, DialogInterface.BUTTON_POSITIVE, null);
        assertEquals(details.getData(), shadowOf(app).getNextStartedActivity().getData());
        // Pausing and resuming, as when returning from settings without the permission, is
        // expected to finish the activity.
        controller.pause().resume();
        assertTrue(fragment.requireActivity().isFinishing());
    }

    @Test
    public void fingerLiftedPausesAndResumesWithTimeLeft() {
        DetectingFragment fragment = openDetecting(false);
        result(fragment, CheckStatus.PRE_CHECK, -1, false);
        assertEquals(1, fragment.detectState);
        result(fragment, CheckStatus.OK, 70, true);
        assertEquals(2, fragment.detectState);
        assertEquals(15000, fragment.heartRateTimer.targetCount);
        // Stands for 9000 ms already measured before the finger is lifted.
        fragment.progressMs = 9000;
        result(fragment, CheckStatus.PRE_CHECK, -1, false);
        assertEquals(3, fragment.detectState);
        assertEquals(app.getString(R.string.hr_detect_paused), title(fragment));
        result(fragment, CheckStatus.OK, 72, true);
        assertEquals(2, fragment.detectState);
        // Measuring resumes on the remaining time, 15000 - 9000 = 6000 ms, and the heart rate
        // comes from the new result, 72.
        assertEquals(6000, fragment.heartRateTimer.targetCount);
        assertEquals(72, fragment.viewModel.heartRate);
    }

    @Test
    public void frameRateJitterShowsExitDialogAndLeaves() throws Exception {
        DetectingFragment fragment = openDetecting(true);
        // Polls for up to about 5 s of real time, idling the main looper between sleeps so posted
        // callbacks run, until the provider is set.
        for (int i = 0; i < 100 && fragment.cameraPreviewHolder.cameraProvider == null; i++) {
            Thread.sleep(50); // CameraX starts on its own threads
            idle(10);
        }
        assertNotNull(fragment.cameraPreviewHolder.cameraProvider);
        result(fragment, CheckStatus.PRE_CHECK, -1, false);
        result(fragment, CheckStatus.FPS_JITTER, -1, true);
        idle(100);
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("jitter-dialog"));
        result(fragment, CheckStatus.OK, 80, true);
        // After jitter, a later OK result of 80 bpm is ignored and the heart rate stays -1.
        assertEquals(-1, fragment.viewModel.heartRate);
        fragment.onResult(48, DialogInterface.BUTTON_POSITIVE, null);
        assertTrue(fragment.requireActivity().isFinishing());
        controller.pause().stop().destroy();
        // leaving lets the next measurement start its own frame-rate monitor
        FpsMonitor first = FpsMonitor.Instance;
        openDetecting(true);
        for (int i = 0; i < 100 && FpsMonitor.Instance == first; i++) {
            Thread.sleep(50);
            idle(10);
        }
        assertNotSame(first, FpsMonitor.Instance);
        // Waits for CameraX to release the first provider so its threads do not run on into later
        // tests.
        fragment.cameraPreviewHolder.cameraProvider.shutdownAsync().get();
    }
}
