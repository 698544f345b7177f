/*
 * Holds the call timestamps, per-second rate samples and stability flag that checkPlace updates.
 */
package fps.history;

import java.util.ArrayList;
import java.util.List;

public class FrameHistory {

    public List<Long> timestamps;// 每次检测调用的时间戳
    public List<Float> fpsSamples;
    public boolean stable;

    public FrameHistory() {
        timestamps = new ArrayList<>();
        fpsSamples = new ArrayList<>();
        stable = true;
    }

    public float averageFps() {
        if (fpsSamples.size() == 0) {
            // With no samples yet, a rate of 30 is assumed.
            return 30;
        } else {
            return (float) fpsSamples.stream().mapToDouble(Float::doubleValue).average().getAsDouble();
        }
    }

}
