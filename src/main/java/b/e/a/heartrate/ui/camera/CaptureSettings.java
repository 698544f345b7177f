package b.e.a.heartrate.ui.camera;

import a.e.b.n1;
import a.e.b.w1.k0;

import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Range;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds the capture request options for the camera heart-rate screen, plus device-name sets
 * matched against Build values.
 */
public final class CaptureSettings {

    public static final Set<String> ignoredDevices = new LinkedHashSet<>();

    static {
        ignoredDevices.add("tucana");
        ignoredDevices.add("cactus");
        ignoredDevices.add("vela");
        ignoredDevices.add("bomb");
        ignoredDevices.add("atom");
    }

    public static final Set<String> lowFpsDevices = new LinkedHashSet<>();

    static {
        lowFpsDevices.add("laurus");
    }

    /**
     * Each option is set with ALWAYS_OVERRIDE priority: a fixed target frame rate,
     * continuous-picture autofocus, and a cancelled AF trigger.
     */
    public static void applyCaptureOptions(n1.b_2 sessionBuilder) {
        sessionBuilder.a_4.A(a.e.a.d.b_2.x(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE), k0.c_2.ALWAYS_OVERRIDE, new Range<>(targetFps(), targetFps()));
        sessionBuilder.a_4.A(a.e.a.d.b_2.x(CaptureRequest.CONTROL_AF_MODE), k0.c_2.ALWAYS_OVERRIDE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        sessionBuilder.a_4.A(a.e.a.d.b_2.x(CaptureRequest.CONTROL_AF_TRIGGER), k0.c_2.ALWAYS_OVERRIDE, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
    }

    /**
     * Returns 60 when Build.DEVICE or Build.PRODUCT is in lowFpsDevices, otherwise 30. Both ends
     * of the AE range use it, so the rate is fixed.
     */
    public static int targetFps() {
        boolean lowFps = lowFpsDevices.contains(Build.DEVICE) || lowFpsDevices.contains(Build.PRODUCT);
        return lowFps ? 60 : 30;
    }
}
