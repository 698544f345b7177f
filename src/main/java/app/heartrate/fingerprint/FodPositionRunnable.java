/*
 * Places the finger area label over the fingerprint sensor. The sensor's "X,Y" position is read
 * from a system property, its Y less 65 is taken as a fraction of the display's physical height,
 * and that fraction is scaled by the current real screen height into fragment.labelY. run then
 * moves the label there; RefreshPositionRunnable reuses the stored labelY later.
 */
package app.heartrate.fingerprint;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mi.healthglobal.heartrate.ui.finger.FingerDetectingFragment;
import app.toast.SystemProperties;

public final class FodPositionRunnable implements Runnable {
    public final FingerDetectingFragment fragment;

    public FodPositionRunnable(final FingerDetectingFragment fragment) {
        this.fragment = fragment;
    }

    private void setFodPosition(Context context) {
        FingerDetectingFragment fragment = this.fragment;
        // Only the Y part of the "X,Y" value is used below.
        String[] fp_fod_location_x_y = SystemProperties.getString("persist.vendor.sys.fp.fod.location.X_Y", "-1000,-1000")
                .split(",");
        int parseInt = Integer.parseInt(fp_fod_location_x_y[0]);
        int parseInt2 = Integer.parseInt(fp_fod_location_x_y[1]);
        // Example: Y 2000 on a physical height of 2400 gives (2000 - 65) / 2400 ≈ 0.806; at a real
        // height of 1200 pixels labelY becomes about 967. The default Y of -1000 gives a negative
        // labelY.
        float ratio = (new Point(parseInt, parseInt2).y - 65.0F)
                / ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE))
                .getDisplay(Display.DEFAULT_DISPLAY).getMode().getPhysicalHeight();
        // scale the sensor position to the real screen height
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // With no WindowManager the metrics stay at 0 height, so labelY becomes 0.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        }
        fragment.labelY = ratio * metrics.heightPixels;
    }

    @Override
    public final void run() {
        Context context = this.fragment.getContext();
        // Without a context nothing is computed and the label keeps its old position.
        if (context != null) {
            setFodPosition(context);
            fragment.fingerAreaLabel.setY(fragment.labelY);
        }
    }
}
