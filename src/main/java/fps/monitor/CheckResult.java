/*
 * Immutable status with low and high bounds; checkPlace sets both equal, or both -1 when there is
 * no rate.
 */
package fps.monitor;

public class CheckResult {

    public final CheckStatus status;
    public final int low;
    public final int high;

    public CheckResult(CheckStatus status, int low, int high) {
        this.status = status;
        this.low = low;
        this.high = high;
    }

}
