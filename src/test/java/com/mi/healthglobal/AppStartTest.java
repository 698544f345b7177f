/*
 * Checks the app's start path under Robolectric. The launcher activity hands off to the detection
 * activity, and that activity picks its first screen from three inputs: fingerprint hardware, a
 * system property and the stored welcome flags. root() sets those inputs and asks an uncreated
 * HeartRateDetectActivity for its root fragment, so the flow table is checked without running the
 * lifecycle. Process-wide state is cleared after each test so that one test's Application cannot
 * leak into the next.
 */
package com.mi.healthglobal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.mi.healthglobal.heartrate.ui.HeartRateDetectActivity;
import com.mi.healthglobal.heartrate.ui.camera.DetectWelcomeFragment;
import com.mi.healthglobal.heartrate.ui.camera.DetectingFragment;
import com.mi.healthglobal.heartrate.ui.finger.FingerDetectWelcomeFragment;
import com.mi.healthglobal.heartrate.ui.finger.FingerDetectingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import app.executor.AppExecutors;
import app.heartrate.fingerprint.FingerprintHeartRateSensor;
import app.toast.SystemProperties;
import di.core.Scope;

/** App start, flow choice, template screen, work configuration. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        // reset() clears the global scope and the view-model factory. heartbeatEnabled is nulled
        // because root() treats it as a cache of the system property, and a value left by one test
        // would otherwise decide the flow in the next.
        TestHealthGlobalApplication.reset();
        SystemProperties.heartbeatEnabled = null;
    }

    /**
     * Runs the real HealthGlobalApplication rather than the test subclass, so the scope checks
     * below see what the app itself registers at startup.
     */
    @Test
    @Config(application = HealthGlobalApplication.class)
    public void launcherOpensDetectionScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, Scope.getInstance().get(Application.class));
        assertNotNull(Scope.getInstance().get(FingerprintHeartRateSensor.class));

        HeartrateHomeActivity home = Robolectric.buildActivity(HeartrateHomeActivity.class).setup().get();
        // The launcher shows nothing itself: it finishes during setup and leaves only the started
        // intent, tagged with origin "home_page".
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HeartRateDetectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home_page", next.getStringExtra("origin"));

        // Built from the launcher's own intent. Idling lets the fragment transaction commit, and
        // with no welcome flag in the fresh preferences the camera welcome screen is expected.
        HeartRateDetectActivity detect = Robolectric.buildActivity(HeartRateDetectActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(detect.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DetectWelcomeFragment);
    }

    @Test
    public void launcherRefusesSplitScreen() {
        ActivityController<HeartrateHomeActivity> home = Robolectric.buildActivity(HeartrateHomeActivity.class);
        // Multi-window mode is set before setup() so the activity already sees it while it is
        // being created.
        shadowOf(home.get()).setInMultiWindowMode(true);
        home.setup();
        shadowOf(getMainLooper()).idle();
        assertEquals(home.get().getString(R.string.hr_disable_in_split_screen), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        assertTrue(home.get().isFinishing());
    }

    /**
     * hardware goes to the shadow fingerprint manager and property overrides the heartbeat system
     * property; welcomed is written to both the fingerprint and the camera welcome flag.
     */
    private Fragment root(boolean hardware, boolean property, boolean welcomed) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager fp = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fp.setIsHardwareDetected(hardware);
        ShadowSystemProperties.override("persist.vendor.sys.fp.heartbeat", String.valueOf(property));
        SystemProperties.heartbeatEnabled = null;
        app.getSharedPreferences("hr_fp_detect_info", 0).edit().putBoolean("hr_fp_welcomed", welcomed).commit();
        app.getSharedPreferences("heart_rate_spf", 0).edit().putBoolean("is_detect_welcomed", welcomed).commit();
        // get() only instantiates the activity without onCreate, so createRootFragment runs on a
        // bare instance and nothing is attached.
        return Robolectric.buildActivity(HeartRateDetectActivity.class).get().createRootFragment();
    }

    @Test
    public void flowFollowsFingerprintSupportAndWelcomeFlags() {
        // The finger flow needs both hardware and the property, and the welcome flag then picks
        // welcome or measuring. For example, (true, false, false) falls back to the camera welcome
        // screen, and (false, true, true) goes to camera measuring.
        assertTrue(root(true, true, false) instanceof FingerDetectWelcomeFragment);
        assertTrue(root(true, true, true) instanceof FingerDetectingFragment);
        assertTrue(root(true, false, false) instanceof DetectWelcomeFragment);
        assertTrue(root(false, true, true) instanceof DetectingFragment);
    }

    @Test
    public void templateScreenShowsItsLayout() {
        HealthGlobalMainActivity main = Robolectric.buildActivity(HealthGlobalMainActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(main.getString(R.string.app_name), ((TextView) layout.getChildAt(0)).getText().toString());
    }

    @Test
    public void workManagerTakesTheAppConfiguration() {
        Application app = RuntimeEnvironment.getApplication();
        // WorkManager.getInstance initialises WorkManager for the app first, so the impl read next
        // holds the app's configuration.
        WorkManager.getInstance(app);
        Configuration config = WorkManagerImpl.getInstance(app).getConfiguration();
        assertEquals(50, config.getMaxSchedulerLimit());
        assertSame(AppExecutors.getCacheExecutor(), config.getExecutor());
        assertNotSame(config.getExecutor(), config.getTaskExecutor());
    }
}
