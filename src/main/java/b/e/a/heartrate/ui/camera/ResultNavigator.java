/*
 * Leaves the camera detecting screen for the result page. It takes the heart rate from the
 * fragment's DetectViewModel; when that is 0 or less it averages FpsMonitor's stored intervals
 * instead, and keeps -2 when there are none or reading them throws. It then launches the
 * camera-type HeartRateResultFragment with the measure time and that rate, and steps the activity
 * back.
 */
package b.e.a.heartrate.ui.camera;

import android.content.Context;

import androidx.activity.ComponentActivity;

import fps.monitor.FpsMonitor;
import app.logging.Logger;
import com.mi.healthglobal.heartrate.ui.camera.DetectFinishedViewHolder;
import com.mi.healthglobal.heartrate.ui.camera.DetectingFragment;
import com.mi.healthglobal.heartrate.ui.report.HeartRateResultFragment;

import java.util.List;
import java.util.Objects;

public class ResultNavigator implements Runnable {
    public final DetectFinishedViewHolder holder;

    public ResultNavigator(DetectFinishedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        DetectingFragment fragment = holder.detectingFragment;
        Context context = fragment.getContext();
        // If getContext() returns null, neither the result page nor the back step happens.
        if (context != null) {
            final DetectViewModel viewModel = fragment.viewModel;
            long measureTime = viewModel.measureTime;
            int curHeartRate = viewModel.heartRate;
            if (curHeartRate <= 0) {
                // -2 is what the result page receives when no average can be computed.
                curHeartRate = -2;

                try {
                    // Reads the shared FpsMonitor instance; any exception while copying or summing
                    // is logged and leaves -2.
                    List<Integer> curList = FpsMonitor.Instance.intervals;
                    int curListSize = curList.size();
                    int[] values = new int[curListSize];

                    int i;
                    for (i = 0; i < curList.size(); ++i) {
                        values[i] = curList.get(i);
                    }

                    // An empty list keeps -2 and avoids dividing by zero.
                    if (curListSize != 0) {
                        int sum = 0;
                        for (i = 0; i < curListSize; ++i) {
                            sum += values[i];
                        }
                        // Integer division truncates: intervals 70, 72 and 73 sum to 215, and 215
                        // / 3 = 71.
                        curHeartRate = sum / curListSize;
                    }
                } catch (Exception e) {
                    Logger.errorWithThrowable("BmpMonitorHelper", "getAvgCurBmp: ", e);
                }
            }
            Objects.requireNonNull(fragment.viewModel);
            HeartRateResultFragment.launch(context,
                    HeartRateResultFragment.TYPE_CAMERA,
                    measureTime,
                    curHeartRate,
                    0,
                    "page_detect");
            // The back step after the launch removes the detecting screen; without an activity it
            // is skipped.
            ComponentActivity activity = fragment.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }
}
