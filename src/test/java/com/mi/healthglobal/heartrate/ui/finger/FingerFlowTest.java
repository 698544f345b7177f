/*
 * Drives the fingerprint heart-rate flow: welcome page, consent dialog, measuring, result page,
 * error paths, split screen and the principle page. setUp registers a FingerprintHeartRateService
 * under the "fingerprint" service name and makes the heartbeat property and the fingerprint
 * hardware both report present. Each test then steers the service through its public fields
 * (heartRate, fingerUpAfterMs, errorCode, errorAtMs) and calls fingerDown(). Progress is checked
 * through service.commands, the titles on screen and the started Intents. The measuring work runs
 * on worker threads, so waitFor and idle mix simulated main-looper time with short real sleeps.
 */
package com.mi.healthglobal.heartrate.ui.finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.toast.SystemProperties;

import com.mi.healthglobal.R;
import com.mi.healthglobal.StubActivity;
import com.mi.healthglobal.heartrate.ui.HeartRateDetectActivity;
import com.mi.healthglobal.heartrate.ui.report.HeartRateResultFragment;
import com.mi.healthglobal.ui.reference.ReferenceFragment;

import host.FingerprintHeartRateService;
import host.ShadowDrawingSurfaceView;
import host.ShadowLoopingMediaPlayer;
import host.ShadowServiceOverrides;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

/** Fingerprint flow against the fingerprint service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowServiceOverrides.class, ShadowDrawingSurfaceView.class, ShadowLoopingMediaPlayer.class})
public class FingerFlowTest {
    // One service per test instance. Its callback, commands list and measuring flag are what the
    // assertions read.
    final FingerprintHeartRateService service = new FingerprintHeartRateService();
    Application app;
    ActivityController<HeartRateDetectActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ShadowServiceOverrides.services is a static map. tearDown clears it so a service never
        // leaks into the next test.
        ShadowServiceOverrides.services.put("fingerprint", service);
        ShadowSystemProperties.override("persist.vendor.sys.fp.heartbeat", "true");
        // Cleared both here and in tearDown, so no heartbeatEnabled value carries from one test
        // into another.
        SystemProperties.heartbeatEnabled = null;
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() {
        // Null when a test fails before any activity was built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ShadowServiceOverrides.services.clear();
        SystemProperties.heartbeatEnabled = null;
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("hr_fp_detect_info", 0);
    }

    /** Runs the main looper in 100 ms steps, giving worker threads real time, until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 4000 steps of 100 simulated ms, which is 400 s of looper time and about 20 s of
        // real sleep. The final assertTrue turns a timeout into a failure rather than a silent
        // return.
        for (int i = 0; i < 4000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle(long ms) throws InterruptedException {
        // Steps in whole 100 ms slices, so a request is rounded up: idle(300) runs 3 steps and
        // idle(250) also runs 3.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    HeartRateDetectActivity open(boolean welcomed, boolean allowed) throws InterruptedException {
        // Both flags are written before the activity is built: the welcomed flag picks the welcome
        // page or measuring, and the allow flag decides whether the consent dialog appears.
        prefs().edit().putBoolean("hr_fp_welcomed", welcomed).putBoolean("hr_fp_permission_allow", allowed).commit();
        controller = Robolectric.buildActivity(HeartRateDetectActivity.class).setup();
        // Focus is delivered explicitly. The consent test sends it again after agreeing before
        // heart-rate mode starts, so the flow waits on window focus.
        controller.windowFocusChanged(true);
        idle(300);
        return controller.get();
    }

    /** Measuring screen with the callback registered and heart-rate mode entered. */
    HeartRateDetectActivity measuring() throws InterruptedException {
        HeartRateDetectActivity activity = open(true, true);
        // Waits for the service to hold a registered callback and to have received 400001. The
        // later tests treat that pair as heart-rate mode being entered.
        waitFor(() -> service.callback != null && service.commands.contains(400001));
        return activity;
    }

    String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void welcomeNextStoresFlagAndOpensMeasuring() throws Exception {
        HeartRateDetectActivity welcome = open(false, true);
        welcome.findViewById(R.id.tv_go_next).performClick();
        idle(100);
        assertTrue(prefs().getBoolean("hr_fp_welcomed", false));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HeartRateDetectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // The welcome activity is destroyed first, so only the newly started activity is under
        // control.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(HeartRateDetectActivity.class, next).setup();
        // Only the measuring layout has tv_finger_area_label, so a non-null view shows the
        // relaunch skipped the welcome page.
        assertTrue(controller.get().findViewById(R.id.tv_finger_area_label) != null);
    }

    @Test
    public void consentAgreeStoresAllowAndStartsHeartRateMode() throws Exception {
        open(true, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A full back press (down then up) is sent, and the dialog must still be showing
        // afterwards, so consent can't be dismissed with back.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.findViewById(android.R.id.button1).performClick();
        // button1 is the positive button. The allow flag is written asynchronously, hence waitFor
        // rather than a direct read.
        waitFor(() -> prefs().getBoolean("hr_fp_permission_allow", false));
        controller.windowFocusChanged(true);
        waitFor(() -> service.commands.contains(400001));
    }

    @Test
    public void consentRejectClearsWelcomedAndLeaves() throws Exception {
        HeartRateDetectActivity activity = open(true, false);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        waitFor(activity::isFinishing);
        // The default is true, so reading false proves the reject path overwrote the true flag
        // that open stored.
        assertFalse(prefs().getBoolean("hr_fp_welcomed", true));
        assertTrue(service.commands.contains(400004));
    }

    @Test
    public void measurementEndsOnResultPageWithTheBpm() throws Exception {
        service.heartRate = 68;
        HeartRateDetectActivity activity = measuring();
        service.fingerDown();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeartRateResultFragment.class.getName(), result.getStringExtra("frag_name"));
        // The bpm travels as the int extra "hrm" and must equal the service's value exactly,
        // unlike the ±3 the camera path allows.
        assertEquals(68, result.getBundleExtra("frag_args").getInt("hrm"));
        assertTrue(service.commands.contains(400003));
        Activity page = Robolectric.buildActivity(StubActivity.class, result).setup().get();
        assertEquals("68", ((TextView) page.findViewById(R.id.tv_result_value)).getText().toString());
    }

    @Test
    public void fingerLiftedEarlyResetsAndAsksAgain() throws Exception {
        service.fingerUpAfterMs = 3000;
        HeartRateDetectActivity activity = measuring();
        service.fingerDown();
        // At 1 s the finger is still down (it lifts at 3 s), so the title must still read
        // detecting.
        idle(1000);
        assertEquals(app.getString(R.string.hr_fp_detecting), title(activity));
        // After 4 s in all the finger has been up for about 1 s. The screen must ask again, show
        // the finger area label, and have 400003 as the latest command, with no result page
        // started.
        idle(3000);
        assertEquals(app.getString(R.string.hr_fp_not_put_well), title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_finger_area_label).getVisibility());
        assertEquals(Integer.valueOf(400003), service.commands.get(service.commands.size() - 1));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void touchByMistakeStopsTheMeasurement() throws Exception {
        service.errorCode = 1028;
        // errorCode 1028 is raised 2000 ms after the finger goes down. Idling 3 s covers it, after
        // which measuring must be off and 400003 sent.
        service.errorAtMs = 2000;
        HeartRateDetectActivity activity = measuring();
        service.fingerDown();
        idle(3000);
        assertEquals(app.getString(R.string.hr_fp_not_put_well), title(activity));
        assertTrue(service.commands.contains(400003));
        assertFalse(service.measuring);
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void toolbarBackStopsTheSensorAndLeaves() throws Exception {
        HeartRateDetectActivity activity = measuring();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child with no id, so every ImageButton
        // child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        waitFor(activity::isFinishing);
        assertTrue(service.commands.containsAll(Arrays.asList(400003, 400004)));
    }

    @Test
    public void splitScreenIsRefused() throws Exception {
        prefs().edit().putBoolean("hr_fp_welcomed", true).putBoolean("hr_fp_permission_allow", true).commit();
        // Only create runs before multi-window mode is set, so the activity sees split screen from
        // its first start.
        controller = Robolectric.buildActivity(HeartRateDetectActivity.class).create();
        shadowOf(controller.get()).setInMultiWindowMode(true);
        controller.start();
        waitFor(controller.get()::isFinishing);
        // The refusal is reported by toast, and the activity finishes.
        assertEquals(app.getString(R.string.hr_disable_in_split_screen), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void principlePageByOriginAndItsReferenceLink() throws Exception {
        HeartRateDetectActivity activity = open(true, true);
        activity.findViewById(R.id.menu_question).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The origin extra records which page opened the principle page. Here it is the detect
        // page.
        assertEquals("page_detect", intent.getBundleExtra("frag_args").getString("origin"));
        Activity dark = Robolectric.buildActivity(StubActivity.class, intent).setup().get();
        // The page_detect variant draws its title in white_80.
        assertEquals(app.getColor(R.color.white_80), ((TextView) dark.findViewById(R.id.tv_title)).getCurrentTextColor());
        // new Bundle copies the mappings, so changing origin here leaves the first Intent's args
        // untouched.
        Bundle daily = new Bundle(intent.getBundleExtra("frag_args"));
        daily.putString("origin", "page_daily");
        Activity light = Robolectric.buildActivity(StubActivity.class, new Intent(intent).putExtra("frag_args", daily))
                .setup().get();
        // The page_daily variant draws its title in hr_report_title_light instead.
        assertEquals(app.getColor(R.color.hr_report_title_light),
                ((TextView) light.findViewById(R.id.tv_title)).getCurrentTextColor());
        // The reference link opens ReferenceFragment, checked through the frag_name extra of the
        // next started activity.
        light.findViewById(R.id.tv_reference).performClick();
        assertEquals(ReferenceFragment.class.getName(),
                shadowOf(light).getNextStartedActivity().getStringExtra("frag_name"));
    }
}
