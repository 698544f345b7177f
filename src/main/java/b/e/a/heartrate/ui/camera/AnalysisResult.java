package b.e.a.heartrate.ui.camera;

import fps.monitor.CheckResult;

public final class AnalysisResult {
    public final boolean fingerDetected;

    @a.b.a_2
    public final CheckResult bmpResult;

    public AnalysisResult(@a.b.a_2 CheckResult bmpResult, boolean fingerDetected) {
        this.bmpResult = bmpResult;
        this.fingerDetected = fingerDetected;
    }
}
