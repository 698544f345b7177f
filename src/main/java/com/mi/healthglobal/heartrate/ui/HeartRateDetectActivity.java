/*
 * Chooses which heart-rate screen opens first. createRootFragment reads two welcome flags from
 * view-model preferences. It then asks the fingerprint sensor whether fingerprint hardware exists
 * and checks whether heartbeat measurement is enabled in system properties. When both hold, the
 * fingerprint flow is used, otherwise the camera flow. In either flow the welcome fragment is
 * shown until its flag is set, after which the measuring fragment opens directly.
 */
package com.mi.healthglobal.heartrate.ui;

import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.logging.Logger;

import app.toast.SystemProperties;

import app.heartrate.fingerprint.FingerViewModel;
import app.heartrate.fingerprint.FingerprintHeartRateSensor;

import app.ui.BaseFragmentActivity;

import b.e.a.heartrate.cache.HeartRateViewModel;

import com.mi.healthglobal.BaseFragment;
import com.mi.healthglobal.heartrate.ui.camera.DetectWelcomeFragment;
import com.mi.healthglobal.heartrate.ui.camera.DetectingFragment;
import com.mi.healthglobal.heartrate.ui.finger.FingerDetectWelcomeFragment;
import com.mi.healthglobal.heartrate.ui.finger.FingerDetectingFragment;

import di.core.Scope;

/**
 *
 * 检测入口
 *
 */
public class HeartRateDetectActivity extends BaseFragmentActivity {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public Fragment createRootFragment() {
        BaseFragment baseFragment;
        ViewModelProvider provider = new ViewModelProvider(this);

        // "hr_fp_welcomed" governs the fingerprint flow and "is_detect_welcomed" the camera flow;
        // both default to false, so a first run always lands on a welcome screen.
        SharedPreferences fingerPreferences = provider.get(FingerViewModel.class).prefs;
        int type = 0;
        boolean hasWelcomed = fingerPreferences.getBoolean("hr_fp_welcomed", false);
        boolean isDetectWelcomed = provider.get(HeartRateViewModel.class).store.prefs
                .getBoolean("is_detect_welcomed", false);
        TextUtils.isEmpty(getIntent() != null ? getIntent().getStringExtra("origin") : "");
        // The fingerprint manager comes from a shared scope; when it is null, isFingerEnable stays
        // false and the camera flow is chosen.
        FingerprintManager fingerprintManager = Scope.getInstance().get(FingerprintHeartRateSensor.class).fingerprintManager;
        boolean isFingerEnable = false;
        if (fingerprintManager == null) {
            Log.d("======", "111111111");
        } else {
            try {
                boolean hardwareDetected = fingerprintManager.isHardwareDetected();
                if (!hardwareDetected) {
                    Log.d("======", "22222222222");
                    Logger.error("FP_HR", "This device has no fingerprint component");
                }
                Log.d("======",
                        "hasHardware:" + hardwareDetected + "SystemProperties.getFpHeartRateEnable()\uff1a"
                        + SystemProperties.isHeartbeatEnabled());
                // Both conditions must hold; if the hardware check throws, the catch leaves
                // isFingerEnable false and the camera flow is used instead.
                isFingerEnable = hardwareDetected && SystemProperties.isHeartbeatEnabled();
            } catch (Exception e) {
                Log.d("======", "4444444444444");
                Logger.error("FP_HR", "isHasHardwareFingerprint: %s", e.getMessage());
                Log.d("======", "55555555555555");
            }
        }
        if (isFingerEnable) {
            if (!hasWelcomed) {
                baseFragment = new FingerDetectWelcomeFragment();
            } else {
                baseFragment = new FingerDetectingFragment();
            }
            // type is only logged: 1 for the fingerprint flow, 0 for the camera flow.
            type = 1;
        } else {
            if (!isDetectWelcomed) {
                baseFragment = new DetectWelcomeFragment();
            } else {
                baseFragment = new DetectingFragment();
            }
        }
        Log.d("======", "type:" + type);
        return baseFragment;
    }

}
