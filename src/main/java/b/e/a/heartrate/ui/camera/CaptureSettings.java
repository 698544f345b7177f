/*
 * Camera settings for heart-rate detection. Device-name sets choose the frame rate, and
 * applyCaptureOptions writes Camera2 request options into a CameraX Preview builder through
 * Camera2Interop. targetFps returns 60 on devices listed in lowFpsDevices and 30 on all others.
 */
package b.e.a.heartrate.ui.camera;

import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Range;

import androidx.camera.camera2.interop.Camera2Interop;
import androidx.camera.core.Preview;

import java.util.LinkedHashSet;
import java.util.Set;

public final class CaptureSettings {

    /**
     * Holds five device names; nothing in this class reads it.
     */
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
     * Sets a fixed target frame rate, continuous-picture autofocus, and a cancelled AF trigger.
     */
    public static void applyCaptureOptions(Preview.Builder sessionBuilder) {
        Camera2Interop.Extender<Preview> extender = new Camera2Interop.Extender<>(sessionBuilder);
        // Both ends of the range are the same targetFps, so a device in lowFpsDevices gets 60..60
        // and any other device 30..30.
        extender.setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>(targetFps(), targetFps()));
        extender.setCaptureRequestOption(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        extender.setCaptureRequestOption(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
    }

    public static int targetFps() {
        // A match on either Build.DEVICE or Build.PRODUCT is enough.
        boolean lowFps = lowFpsDevices.contains(Build.DEVICE) || lowFpsDevices.contains(Build.PRODUCT);
        return lowFps ? 60 : 30;
    }
}
