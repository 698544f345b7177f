/*
 * Feeds FpsMonitor.checkPlace one synthetic frame at a time while moving Robolectric's system
 * clock along with each frame. Each frame's red value is a sine pulse at a chosen bpm and green
 * stays at 40. A pulse around 200 must read OK with the bpm in tolerance. A level around 100 must
 * read PRE_CHECK with high at -1. A frame-rate drop must latch FPS_JITTER even after the rate
 * recovers. start sets up the monitor for each test at 30, and stop clears FpsMonitor.running.
 */
package fps.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** FpsMonitor reads System.currentTimeMillis(): instrumenting fps.* puts it on the simulated clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "fps.", application = android.app.Application.class)
public class FpsMonitorTest {
    private double clockMs;

    @Before
    public void start() {
        FpsMonitor.start(30);
    }

    @After
    public void stop() {
        FpsMonitor.running.set(false);
    }

    /** Frames at {@code fps}; red pulses at {@code bpm} around {@code red}, green stays at 40. */
    private CheckResult feed(int frames, double fps, double bpm, double red) {
        CheckResult result = null;
        for (int i = 0; i < frames; i++) {
            // The clock advances by the difference of rounded totals, so fractional frame times
            // never drift. At 30 fps the steps go 33, 34, 33 ms, and 30 frames advance exactly
            // 1000 ms.
            long before = Math.round(clockMs);
            clockMs += 1000 / fps;
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.round(clockMs) - before));
            // Amplitude 12 around red, at bpm/60 Hz: 72 bpm is a 1.2 Hz wave.
            double r = red + 12 * Math.sin(2 * Math.PI * bpm / 60 * clockMs / 1000);
            result = FpsMonitor.checkPlace(r, 40);
        }
        return result;
    }

    @Test
    public void bpmOfPulseWithinTolerance() {
        // 600 frames at 30 fps is 20 simulated seconds of pulse.
        CheckResult result = feed(600, 30, 72, 200);
        assertEquals(CheckStatus.OK, result.status);
        assertTrue("bpm " + result.high, Math.abs(result.high - 72) <= 3);
        // For a single reading, high and low must be equal.
        assertEquals(result.high, result.low);
    }

    @Test
    public void noFingerGivesNoReadingUntilItReturns() {
        // 90 frames around red 100 is 3 seconds with no finger, and it reads PRE_CHECK.
        assertEquals(CheckStatus.PRE_CHECK, feed(90, 30, 72, 100).status);
        CheckResult placed = feed(300, 30, 90, 200);
        assertTrue("bpm " + placed.high, Math.abs(placed.high - 90) <= 4);
        // A single frame back at red 100 drops straight to PRE_CHECK with high -1, so a lifted
        // finger loses its reading right away.
        CheckResult off = feed(1, 30, 90, 100);
        assertEquals(CheckStatus.PRE_CHECK, off.status);
        assertEquals(-1, off.high);
    }

    @Test
    public void frameRateDropIsJitterForGood() {
        assertEquals(CheckStatus.OK, feed(200, 30, 72, 200).status);
        // 40 frames at 15 fps take about 2.7 s at 66–67 ms each. After that, 200 frames back at 30
        // fps still report FPS_JITTER with high -1.
        feed(40, 15, 72, 200);
        CheckResult jitter = feed(200, 30, 72, 200);
        assertEquals(CheckStatus.FPS_JITTER, jitter.status);
        assertEquals(-1, jitter.high);
    }
}
