/*
 * Turns a HeartRateCmdResult into plain fields. It keeps the raw reply bytes and message code,
 * then reads ints from the byte array at fixed offsets chosen by a flag stored in its first int.
 * Two flag values are recognised, each with its own offsets; empty data or any other flag gives
 * resultCode 1 with every reading 0.
 */
package app.heartrate.fingerprint;

import android.hardware.fingerprint.heartrate.HeartRateCmdResult;

import common.util.ByteUtils;

import java.util.Arrays;

public class HeartRateResult {

    /**
     * 1 marks data that was empty or carried an unknown flag; otherwise it is read from offset 4.
     */
    public int resultCode;
    public byte[] resultData;

    public int heartRateValue;
    public int stepIndex;
    public int ppgValue;
    public int msgCode;

    public HeartRateResult(HeartRateCmdResult result) {
        this.resultData = result.mResultData;
        // msgCode keeps the command result's own code, separate from the resultCode parsed out of
        // the data.
        this.msgCode = result.mResultCode;

        if (resultData == null || resultData.length == 0) {
            this.resultCode = 1;
            this.heartRateValue = 0;
            this.stepIndex = 0;
            this.ppgValue = 0;
        } else {
            // the first int tells which kind of result the data holds
            int flagBits = ByteUtils.readInt(resultData, 0);

            // Each known flag selects its own field layout. This one reads only offsets 4 and 8,
            // so heartRateValue and stepIndex stay 0.
            if (flagBits == 310039) {
                resultCode = ByteUtils.readInt(resultData, 4);
                ppgValue = ByteUtils.readInt(resultData, 8);
            } else if (flagBits == 0x61a80) {
                // Reads ints at offsets 4, 12, 20 and 28, skipping the ints at 8, 16 and 24.
                resultCode = ByteUtils.readInt(resultData, 4);
                heartRateValue = ByteUtils.readInt(resultData, 12);
                stepIndex = ByteUtils.readInt(resultData, 20);
                ppgValue = ByteUtils.readInt(resultData, 28);
            } else {
                this.resultCode = 1;
                this.heartRateValue = 0;
                this.stepIndex = 0;
                this.ppgValue = 0;
            }
        }
    }

    @Override
    public String toString() {
        // stepIndex is not included in this text.
        return "HeartRateCmdResult{" +
                "mResultCode=" + resultCode +
                ", mResultData=" + Arrays.toString(resultData) +
                ", mHeartRateValue=" + heartRateValue +
                ", mPpgValue=" + ppgValue +
                ", mMsgCode=" + msgCode +
                '}';
    }
}
