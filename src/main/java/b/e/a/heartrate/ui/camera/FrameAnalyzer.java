package b.e.a.heartrate.ui.camera;

import a.e.b.b1;
import a.e.b.g1;

import fps.monitor.CheckResult;
import fps.monitor.FpsMonitor;
import app.logging.Logger;

import java.util.Locale;

public final class FrameAnalyzer extends a.n.r<AnalysisResult> implements b1.a_2 {
    public long lastAnalyzeTime;
    public volatile boolean paused;

    @Override
    public void d(final g1 image) {
        // While paused, frames are closed without analysis and lastAnalyzeTime is left unchanged.
        if (paused) {
            image.close();
            return;
        }
        try {
            System.currentTimeMillis();
            float[] rgb = a.p.f_2.M(image);
            image.close();
            analyzeRgb(rgb);
            lastAnalyzeTime = System.currentTimeMillis();
        } finally {
            image.close();
        }
    }

    /**
     * Only the first two channels are used. The finger counts as in place when red is above 160
     * and green below 60, e.g. r=200, g=40. One result is posted per frame, even when checkPlace
     * fails.
     */
    public void analyzeRgb(float[] rgb) {
        float r = rgb[0];
        float g = rgb[1];

        // check bpm of current frame
        CheckResult bmpResult = null;
        try {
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
        Logger.warn("CAM_HR", "analyze: %s", new Object[]{rgbInfo});
        m(new AnalysisResult(bmpResult, fingerDetected));
    }
}
