/*
 * Outcome codes for a check; checkPlace returns only PRE_CHECK, OK and FPS_JITTER.
 */
package fps.monitor;

public enum CheckStatus {
    PRE_CHECK,// 检测预处理阶段
    OK,
    FPS_JITTER,// 检测到帧率抖动
    PRE_HEAT_ERROR,
    BEYOND_MARK_RANGE,
    BEYOND_MIN_AMPLITUDE,
    CHANNEL_DIFF_ERROR,
    CHECK_PLACE_ERROR,
    UPDATE_PLACE_ERROR;

    CheckStatus() {

    }

    @Override
    public String toString() {
        return name() + "{desc='" + null + '\'' + '}';
    }
}
