/*
 * Pairs one camera frame's FpsMonitor result, null when the check threw, with whether the frame
 * passed the colour test for a finger.
 */
package b.e.a.heartrate.ui.camera;

import androidx.annotation.Nullable;

import fps.monitor.CheckResult;

public final class AnalysisResult {
    public final boolean fingerDetected;

    @Nullable
    public final CheckResult bmpResult;

    public AnalysisResult(@Nullable CheckResult bmpResult, boolean fingerDetected) {
        this.bmpResult = bmpResult;
        this.fingerDetected = fingerDetected;
    }
}
