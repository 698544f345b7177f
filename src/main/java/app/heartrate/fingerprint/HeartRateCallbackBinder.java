package app.heartrate.fingerprint;

import android.hardware.fingerprint.heartrate.HeartRateCmdResult;
import android.os.Binder;
import android.os.Parcel;

import app.logging.Logger;
import app.executor.AppExecutors;

import java.util.Locale;
import java.util.Objects;

/**
 * Receives results from the fingerprint service once RegisterFpServiceRunnable has registered it.
 */
public class HeartRateCallbackBinder extends Binder {
    public final HeartRateSource callback;

    public HeartRateCallbackBinder(@a.b.a_2 HeartRateSource callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTransact(int code, Parcel data, @a.b.a_2 Parcel reply, int flags) {
        // Calls with a different interface token are rejected. The read order msgId, cmdId, bytes
        // must match the sender's write order.
        data.enforceInterface("com.android.app.HeartRate");
        int msgId = data.readInt();
        int cmdId = data.readInt();
        byte[] byteArr = data.createByteArray();
        // Results reach the sensor 50 ms later through AppExecutors; the callback must be a
        // FingerprintHeartRateSensor.
        if (callback != null) {
            HeartRateResult result = new HeartRateResult(new HeartRateCmdResult(cmdId, byteArr));
            FingerprintHeartRateSensor sensor = (FingerprintHeartRateSensor) callback;
            Objects.requireNonNull(sensor);
            AppExecutors.postDelayed(new PostResultRunnable(sensor, result), 50L);
        }

        // For logging only. Ints at offsets 0, 4 and 8 are always printed.
        if (byteArr != null) {
            int startTime_res1 = a.p.f_2.i(byteArr, 0);
            int qualitySquare = a.p.f_2.i(byteArr, 4);
            int pressure = a.p.f_2.i(byteArr, 8);

            String dataLogs =
                    String.format(Locale.US, "msgId = %d,cmdId = %d,data->:", msgId, cmdId)
                            + String.format(Locale.US, "%d ", startTime_res1)
                            + String.format(Locale.US, "%d ", qualitySquare)
                            + String.format(Locale.US, "%d ", pressure);

            // The five ints at offsets 12 to 28 are printed only for an array of exactly 32 bytes,
            // which is eight ints.
            if (byteArr.length == 32) {
                int heartRate = a.p.f_2.i(byteArr, 12);
                int bloodOxy = a.p.f_2.i(byteArr, 16);
                int stress = a.p.f_2.i(byteArr, 20);
                int bmi = a.p.f_2.i(byteArr, 24);
                int endTime = a.p.f_2.i(byteArr, 28);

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

        // Always reports the call as handled, whatever the code.
        return true;
    }
}
