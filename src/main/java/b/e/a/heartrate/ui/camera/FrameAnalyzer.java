/*
 * CameraX analyzer that turns each frame into an AnalysisResult and publishes it as LiveData.
 * analyze takes the frame's mean RGB, and analyzeRgb passes red and green to
 * FpsMonitor.checkPlace, applies a colour threshold for finger presence and posts the result. stop
 * sets paused, so later frames are closed unread, and clears FpsMonitor's running flag.
 */
package b.e.a.heartrate.ui.camera;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.lifecycle.MutableLiveData;

import fps.monitor.CheckResult;
import fps.monitor.FpsMonitor;
import app.logging.Logger;
import support.util.ActivityCompatUtil;

import java.util.Locale;

public final class FrameAnalyzer extends MutableLiveData<AnalysisResult> implements ImageAnalysis.Analyzer {
    public long lastAnalyzeTime;
    /**
     * Written by stop() and read on the analysis thread.
     */
    public volatile boolean paused;

    @Override
    public void analyze(@NonNull final ImageProxy image) {
        // Paused frames must still be closed, or CameraX stops delivering new images.
        if (paused) {
            image.close();
            return;
        }
        try {
            float[] rgb = ActivityCompatUtil.meanRgb(image);
            // The frame is released as soon as the mean is taken; the finally block also closes it
            // if meanRgb throws.
            image.close();
            analyzeRgb(rgb);
            // lastAnalyzeTime changes only after an analysis that did not throw.
            lastAnalyzeTime = System.currentTimeMillis();
        } finally {
            image.close();
        }
    }

    public void analyzeRgb(float[] rgb) {
        float r = rgb[0];
        float g = rgb[1];

        // check bpm of current frame
        CheckResult bmpResult = null;
        try {
            // If checkPlace throws, bmpResult stays null, and both the log line and the posted
            // result carry that null.
            bmpResult = FpsMonitor.checkPlace(r, g);
        } catch (Exception e) {
            Logger.errorWithThrowable("BmpMonitorHelper", "extractBmp error:", e);
        }

        // check if finger is in position
        boolean fingerDetected = r > 160 && g < 60;
        String rgbInfo =
                bmpResult == null ?
                        "bmpResult is null" : String.format(
                        Locale.US,
                        "avg = %d,bmp = %d,state = %s, r = %f, g = %f",
                        bmpResult.high,
                        bmpResult.low,
                        bmpResult.status.toString(),
                        r, g
                );
        Logger.warn("CAM_HR", "analyze: %s", rgbInfo);
        // postValue hands the value to the main thread, which setValue would not allow from the
        // analysis thread; when several posts land before it runs, observers get only the last
        // one.
        postValue(new AnalysisResult(bmpResult, fingerDetected));
    }

    /** Stops analysis and lets the next screen start FpsMonitor again; its intervals stay readable. */
    public void stop() {
        paused = true;
        FpsMonitor.running.set(false);
    }
}
