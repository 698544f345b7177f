/*
 * start validates the window length and claims the running flag. It then builds the static
 * Instance and history that checkPlace reads, so start must run first. Each checkPlace call is one
 * sample. It logs a timestamp and first rules out unstable call timing. Then it either resets the
 * buffer when the colour test fails, or it appends red, smooths it and tests the newest window for
 * a centred peak or valley. Rates from both peaks and valleys feed one intervals list.
 */
package fps.monitor;

import fps.history.FrameHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 帧率检测: 输入数据写入环形缓冲区并做9点滑动平均, 在平滑后的数据中寻找峰值和谷值,
 * 由相邻峰(谷)之间的采样间隔和调用频率换算出帧率.
 */
public class FpsMonitor {

    /**
     * Singleton.
     */
    public static AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Set only by start; checkPlace throws a NullPointerException while it is null.
     */
    public static FpsMonitor Instance = null;
    public static FrameHistory history = null;

    /**
     * Converts per-second rates to per-minute values, so 2.0 per second becomes 120.
     */
    private static final int RPK = 60;
    public RingBuffer ringBuffer = new RingBuffer(18000, 9);

    public List<Integer> peaks = new ArrayList<>();// 峰值所在的采样位置
    public List<Integer> valleys = new ArrayList<>(); // 谷值所在的采样位置
    /**
     * The colour reset below clears peaks and valleys but not this list.
     */
    public List<Integer> intervals = new ArrayList<>();// 由相邻峰(谷)间隔换算出的帧率

    /**
     * Window length in samples, at least 30 because of start. That makes mid at least 15, so mid -
     * 5 and mid + 5 stay inside the window.
     */
    public int fps;

    public static CheckResult checkPlace(double red, double green) {
        FpsMonitor local = Instance;
        Objects.requireNonNull(local);
        CheckStatus status = CheckStatus.PRE_CHECK;
        // 记录调用时间, 每31次调用用最近30次的间隔估算一次帧率, 帧率过低或方差过大都视为帧率抖动
        FrameHistory data = history;
        // Recorded on every call, before any branch, so rejected samples still count toward
        // timing.
        data.timestamps.add(System.currentTimeMillis());
        float count = data.timestamps.size();
        int sum = 0;
        // Timing is judged only from the 60th call on. With the % 31 test, estimates run at calls
        // 62, 93, 124 and so on.
        if (!(count < 60.0F)) {
            float remainder = data.timestamps.size() % 31.0F;
            float variance = 0.0F;
            if (remainder == 0.0F) {
                long last = data.timestamps.get(data.timestamps.size() - 1);
                long first = data.timestamps.get(data.timestamps.size() - 30 - 1);
                // If 30 calls span 1500 ms, this gives 20 per second, which is not above 20, so
                // the history becomes unstable.
                float recentFps = 30.0F / ((last - first) / 1000.0F);
                if (recentFps > 20.0F) {
                    data.fpsSamples.add(recentFps);
                    if (data.fpsSamples.size() >= 5) {
                        float average = data.averageFps();
                        for (Float sample : data.fpsSamples) {
                            // Samples 28, 30, 32, 30, 30 average 30, and their squared deviations
                            // sum to 8, a mean of 1.6, under the limit of 10.
                            variance = (float) (Math.pow(Math.abs(sample - average), 2.0) + variance);
                        }
                        if (variance / data.fpsSamples.size() > 10.0F) {
                            // Nothing here sets stable back to true, so later calls keep returning
                            // FPS_JITTER until start builds a new history.
                            data.stable = false;
                        }
                    }
                } else {
                    data.stable = false;
                }
            }
        }

        CheckResult result;
        if (!data.stable) {
            result = new CheckResult(CheckStatus.FPS_JITTER, -1, -1);
        } else if (!(red > 160.0 && green < 60.0)) {
            // 输入不满足条件时清空缓冲区和已记录的峰谷
            RingBuffer ringBuffer = local.ringBuffer;
            synchronized (ringBuffer) {
                ringBuffer.index = 0;
                ringBuffer.data = new double[ringBuffer.data.length];
            }
            local.peaks.clear();
            local.valleys.clear();
            result = new CheckResult(status, -1, -1);
        } else {
            // 写入缓冲区, 凑满9个点后把滑动平均值写回窗口中心
            RingBuffer ringBuffer = local.ringBuffer;
            synchronized (ringBuffer) {
                int next = ringBuffer.index + 1;
                double[] buffer = ringBuffer.data;
                // The last slot is never written; once the buffer is full, red is dropped and the
                // window stops advancing.
                if (next < buffer.length) {
                    buffer[ringBuffer.index++] = red;
                    if (ringBuffer.index >= 9) {
                        double total = 0.0;
                        for (int i = ringBuffer.index - 1; i >= ringBuffer.index - 9; i--) {
                            total += ringBuffer.data[i];
                        }
                        // After a write at p, slot p - 4 gets the mean of p - 8 .. p, so the ninth
                        // write averages slots 0..8 into slot 4. Slots p - 8 .. p - 5 already hold
                        // earlier means, so later windows mix smoothed and raw values.
                        ringBuffer.data[ringBuffer.lastIndex()] = total / 9;
                    }
                }
            }

            // 取出最近num个平滑后的数据
            RingBuffer rpkRing = local.ringBuffer;
            // With fps 30 and index 40, the copy takes slots 6..35, ending at the newest smoothed
            // centre.
            int num = local.fps;
            double[] samples;
            synchronized (rpkRing) {
                int end = rpkRing.lastIndex() + 1;
                samples = null;
                if (end >= num) {
                    int from = rpkRing.lastIndex() + 1 - num;
                    int to = rpkRing.lastIndex() + 1;
                    synchronized (rpkRing) {
                        if (rpkRing.index >= to) {
                            int length = to - from;
                            samples = new double[length];
                            System.arraycopy(rpkRing.data, from, samples, 0, length);
                        }
                    }
                }
            }

            if (samples != null) {
                // 中点前5个单调不减且后5个单调不增, 视为峰值
                int mid = local.fps / 2;
                boolean pickPeak = true;
                for (int i = mid - 5; i < mid; i++) {
                    if (samples[i + 1] < samples[i]) {
                        pickPeak = false;
                        break;
                    }
                }
                if (pickPeak) {
                    for (int i = mid; i < mid + 5; i++) {
                        if (samples[i] < samples[i + 1]) {
                            pickPeak = false;
                            break;
                        }
                    }
                }

                // 中点前5个单调不增且后5个单调不减, 视为谷值
                mid = local.fps / 2;
                boolean pickValley = true;
                for (int i = mid - 5; i < mid; i++) {
                    if (samples[i + 1] > samples[i]) {
                        pickValley = false;
                        break;
                    }
                }
                if (pickValley) {
                    for (int i = mid; i < mid + 5; i++) {
                        if (samples[i] > samples[i + 1]) {
                            pickValley = false;
                            break;
                        }
                    }
                }

                if (pickPeak) {
                    // Only the differences between consecutive positions are used, so the fixed
                    // offset from lastIndex cancels.
                    local.peaks.add(local.ringBuffer.lastIndex() - local.fps / 2);
                    int size = local.peaks.size();
                    if (size > 1) {
                        float fps = data.averageFps() * 1.0F;
                        int interval = local.peaks.get(size - 1) - local.peaks.get(size - 2);
                        // fraction is extremes per second: averageFps 30 with a 15-sample gap
                        // gives 2.0, stored as 120. The bounds keep roughly 50 to 220 per minute.
                        // Gaps of 1 give about 30 and are dropped, and a gap of 0 gives infinity,
                        // which is dropped as well.
                        float fraction = fps / (float) interval;
                        if (fraction < 3.67F && fraction > 0.8333F) {
                            local.intervals.add((int) ((float) FpsMonitor.RPK * fraction));
                        }
                    }
                }

                if (pickValley) {
                    local.valleys.add(local.ringBuffer.lastIndex() - local.fps / 2);
                    int size = local.valleys.size();
                    if (size > 1) {
                        float fps = data.averageFps() * 1.0F;
                        int interval = local.valleys.get(size - 1) - local.valleys.get(size - 2);
                        float fraction = fps / (float) interval;
                        if (fraction < 3.67F && fraction > 0.8333F) {
                            local.intervals.add((int) ((float) FpsMonitor.RPK * fraction));
                        }
                    }
                }

                CheckStatus okStatus = CheckStatus.OK;
                // Returns early with PRE_CHECK and -1 bounds.
                if (local.intervals.size() == 0) {
                    return new CheckResult(status, -1, -1);
                }

                if (local.intervals.size() < 5) {
                    // With fewer than five rates, the plain mean, truncated to an int, is used for
                    // both bounds.
                    int avg = (int) local.intervals.stream().mapToInt(IntUnboxer.INSTANCE).average().getAsDouble();
                    return new CheckResult(okStatus, avg, avg);
                }

                // 去掉首尾各20%后取平均
                Collections.sort(local.intervals);
                // With size 7, trim is 1 and the middle 5 are averaged. keptCount is never 0, because
                // trim is at most 20% of the size.
                int trim = (int) (local.intervals.size() * 0.2);
                int keptCount = 0;

                for (int i = trim; i < local.intervals.size() - trim; ++i) {
                    sum += local.intervals.get(i);
                    ++keptCount;
                }

                // Integer division truncates; with ten rates, trim is 2 and the middle six are
                // averaged.
                int avg = sum / keptCount;
                return new CheckResult(okStatus, avg, avg);
            }

            result = new CheckResult(status, -1, -1);
        }
        return result;
    }

    public FpsMonitor(int fps) {
        this.fps = fps;
    }

    /**
     * Only one start is allowed until FrameAnalyzer.stop() clears running. fps also sets the
     * sample window length.
     */
    public static void start(int fps) {
        // A bad fps is rejected before running is touched, so the monitor can still be started.
        if (fps < 30) {
            throw new RuntimeException(String.format("fps value error：%d , which should more than 30", fps));
        } else if (!running.compareAndSet(false, true)) {
            throw new RuntimeException("bmpMonitor is running... ...");
        } else {
            Instance = new FpsMonitor(fps);
            history = new FrameHistory();
        }
    }


}
