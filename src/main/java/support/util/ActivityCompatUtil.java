/*
 * Each helper works only on its arguments, so any screen can call them without setup.
 */
package support.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import androidx.camera.core.ImageProxy;
import androidx.core.content.ContextCompat;

import java.nio.ByteBuffer;

/**
 * Static helpers shared by the screens: window tint, permissions, multi-window, intents and the
 * mean colour of a camera frame.
 */
public final class ActivityCompatUtil {

    private ActivityCompatUtil() {
    }

    /** Tints the status bar with {@code colorRes}, sets the window background, light or dark icons. */
    public static void tintStatusBar(Activity activity, int colorRes, int drawableRes, boolean lightStatusBar) {
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        window.setBackgroundDrawableResource(drawableRes);
        View decor = window.getDecorView();
        // Reading the current flags first keeps every other system UI flag; only the
        // light-status-bar bit is set or cleared, and with it set the status bar icons are drawn
        // dark.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Whether every permission is granted. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        // A null activity counts as not being in multi-window mode.
        return activity != null && activity.isInMultiWindowMode();
    }

    /** A short vibration of {@code millis} ms, as haptic feedback. */
    public static void vibrate(Context context, int millis) {
        android.os.Vibrator vibrator = context.getSystemService(android.os.Vibrator.class);
        if (vibrator != null && vibrator.hasVibrator()) {
            // createOneShot rejects a duration of 0 or less with IllegalArgumentException; a
            // device without a vibrator skips the call.
            vibrator.vibrate(android.os.VibrationEffect.createOneShot(millis, android.os.VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    /** Called after a screen resumes; this host keeps no state that needs refreshing. */
    public static void refreshState() {
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        // Null means no installed activity matches the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** The value of {@code key} in the intent's extras, else in its data URI's query, else null. */
    public static String getStringExtraOrQuery(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        Uri data = intent.getData();
        // Extras win when both hold the key. Opaque URIs such as mailto: have no parsed query and
        // getQueryParameter throws on them, so they are skipped. A hierarchical URI whose query
        // holds id=7 gives "7" for the key id.
        if (value == null && data != null && !data.isOpaque()) {
            value = data.getQueryParameter(key);
        }
        return value;
    }

    /** Mean red, green and blue (0-255) of a YUV_420_888 frame, full-range BT.601. */
    public static float[] meanRgb(ImageProxy image) {
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int yRow = planes[0].getRowStride(), yPixel = planes[0].getPixelStride();
        int uvRow = planes[1].getRowStride(), uvPixel = planes[1].getPixelStride();
        int width = image.getWidth(), height = image.getHeight();
        double r = 0, g = 0, b = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                float luma = y.get(row * yRow + col * yPixel) & 0xff;
                // Chroma is sampled once per 2 by 2 block of pixels, so the row and column are
                // halved to find it, and the pixel stride covers interleaved planes. With uvRow
                // 320 and uvPixel 2, pixel (5, 7) reads index 2 * 320 + 3 * 2 = 646.
                int uvIndex = (row / 2) * uvRow + (col / 2) * uvPixel;
                float cb = (u.get(uvIndex) & 0xff) - 128f;
                float cr = (v.get(uvIndex) & 0xff) - 128f;
                // Luma 100 with cr 50 gives red 100 + 70.1 = 170.1; any result outside 0 to 255 is
                // clamped before it is summed.
                r += clamp(luma + 1.402f * cr);
                g += clamp(luma - 0.344136f * cb - 0.714136f * cr);
                b += clamp(luma + 1.772f * cb);
            }
        }
        int count = width * height;
        // For a zero-size frame this divides 0 by 0 and gives NaN for each channel.
        return new float[]{(float) (r / count), (float) (g / count), (float) (b / count)};
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(255f, value));
    }
}
