/*
 * A fixed sample array with a write index. lastIndex gives the centre of the latest nine-slot
 * window, for example slot 4 when index is 9.
 */
package fps.monitor;

public class RingBuffer {

    public volatile int index = 0;// 下一个写入位置
    public double[] data;// 采样数据

    public RingBuffer(int rawSize, int rpkSize) {
        data = new double[rawSize];
    }

    // 最近9点滑动平均窗口的中心位置
    public int lastIndex () {
        return index - 5;
    }

}
