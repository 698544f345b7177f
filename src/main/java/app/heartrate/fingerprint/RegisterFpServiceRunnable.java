/*
 * Registers a new HeartRateCallbackBinder with the fingerprint service: it stores the binder on
 * sensor.dataListener, then sends it inside a parcel with transaction code 16777214. Any failure
 * is only logged.
 */
package app.heartrate.fingerprint;

import android.os.Parcel;

import app.logging.Logger;
import com.mi.healthglobal.heartrate.ui.finger.FingerDetectingFragment;

import java.util.Objects;

public final class RegisterFpServiceRunnable implements Runnable {
    public final FingerDetectingFragment fragment;

    public RegisterFpServiceRunnable(final FingerDetectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FingerprintHeartRateSensor sensor = this.fragment.fingerService;
        Objects.requireNonNull(sensor);
        // Each run replaces any earlier dataListener with a new binder.
        sensor.dataListener = new HeartRateCallbackBinder(sensor);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // This token is the one HeartRateCallbackBinder enforces on incoming calls.
            data.writeInterfaceToken("com.android.app.HeartRate");
            data.writeStrongBinder(sensor.dataListener);
            // Flags 0 leaves FLAG_ONEWAY unset, so this call blocks until the service replies.
            sensor.binder.transact(16777214, data, reply, 0);
        } catch (Exception e) {
            Logger.errorWithThrowable("FP_HR", "registerFpService: error ", e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
