/*
 * Binder that receives heart-rate results from the fingerprint service after
 * RegisterFpServiceRunnable has registered it. Each transaction carries a message id, a command id
 * and a byte payload. The result is wrapped in a HeartRateResult and handed to the main thread 50
 * ms later through PostResultRunnable, which posts it to the sensor's result live data. The
 * payload is also read as 4-byte integers for a log line.
 */
package app.heartrate.fingerprint;

import android.hardware.fingerprint.heartrate.HeartRateCmdResult;
import android.os.Binder;
import android.os.Parcel;

import androidx.annotation.Nullable;

import app.logging.Logger;
import app.executor.AppExecutors;
import common.util.ByteUtils;

import java.util.Locale;
import java.util.Objects;

public class HeartRateCallbackBinder extends Binder {
    /**
     * Typed as HeartRateSource but cast to FingerprintHeartRateSensor in onTransact, so any other
     * implementation throws ClassCastException there.
     */
    public final HeartRateSource callback;

    public HeartRateCallbackBinder(@Nullable HeartRateSource callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTransact(int code, Parcel data, @Nullable Parcel reply, int flags) {
        // The parcel must begin with the token that RegisterFpServiceRunnable writes; otherwise
        // enforceInterface throws a SecurityException and nothing is read.
        data.enforceInterface("com.android.app.HeartRate");
        // The read order (msgId, cmdId, byte array) must match the order in which the sender wrote
        // them.
        int msgId = data.readInt();
        int cmdId = data.readInt();
        byte[] byteArr = data.createByteArray();
        // With a null callback the payload is only logged, not delivered.
        if (callback != null) {
            HeartRateResult result = new HeartRateResult(new HeartRateCmdResult(cmdId, byteArr));
            FingerprintHeartRateSensor sensor = (FingerprintHeartRateSensor) callback;
            Objects.requireNonNull(sensor);
            // Delivery runs on the main thread 50 ms after receipt; the transaction code and flags
            // play no part in it.
            AppExecutors.postToMainDelayed(new PostResultRunnable(sensor, result), 50L);
        }

        if (byteArr != null) {
            // The first three integers sit at byte offsets 0, 4 and 8.
            int startTime_res1 = ByteUtils.readInt(byteArr, 0);
            int qualitySquare = ByteUtils.readInt(byteArr, 4);
            int pressure = ByteUtils.readInt(byteArr, 8);

            String dataLogs =
                    String.format(Locale.US, "msgId = %d,cmdId = %d,data->:", msgId, cmdId)
                            + String.format(Locale.US, "%d ", startTime_res1)
                            + String.format(Locale.US, "%d ", qualitySquare)
                            + String.format(Locale.US, "%d ", pressure);

            // Only a 32-byte payload, eight integers, adds the five values at offsets 12 to 28 to
            // the log; any other length logs the first three.
            if (byteArr.length == 32) {
                int heartRate = ByteUtils.readInt(byteArr, 12);
                int bloodOxy = ByteUtils.readInt(byteArr, 16);
                int stress = ByteUtils.readInt(byteArr, 20);
                int bmi = ByteUtils.readInt(byteArr, 24);
                int endTime = ByteUtils.readInt(byteArr, 28);

                dataLogs +=
                        String.format(Locale.US, "%s %s %s %s %s",
                                heartRate,
                                bloodOxy,
                                stress,
                                bmi,
                                endTime
                        );
            }
            Logger.info("FP_HR", "dataArr = %s", dataLogs);
        }

        // Every transaction code returns true, and the reply parcel is never written.
        return true;
    }
}
