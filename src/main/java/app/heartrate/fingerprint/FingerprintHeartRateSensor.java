/*
 * Runs heart-rate commands through the device fingerprint service and publishes each parsed reply
 * to a LiveData. The constructor finds the FingerprintManager through the application context. It
 * also fetches the raw fingerprint binder from ServiceManager and links deathRecipient to it.
 * sendCommand packs a command id and a zeroed 100-byte buffer into a Parcel, transacts it on that
 * binder, wraps the reply in HeartRateResult and posts it to the lazily created
 * FingerResultLiveData. sendCommandAsync makes the same call on the shared scheduled executor; if
 * the binder lookup failed, each command throws inside sendCommand's catch and nothing is posted.
 */
package app.heartrate.fingerprint;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.hardware.fingerprint.heartrate.HeartRateCmdResult;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;
import annotations.Inject;
import app.executor.AppExecutors;
import app.executor.TaskFactory;
import app.logging.Logger;
import common.annotation.Nullable;

import com.mi.healthglobal.heartrate.ui.finger.FingerResultLiveData;

import java.lang.reflect.Method;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

public class FingerprintHeartRateSensor implements HeartRateSource {
    private static final String TAG = "FP_HR";
    /**
     * Set only when the system service really is a FingerprintManager; stays null on devices
     * without one.
     */
    @Nullable
    public FingerprintManager fingerprintManager;
    /**
     * Raw service binder used by sendCommand for every transaction; left null if the reflective
     * lookup below fails.
     */
    public IBinder binder;
    public HeartRateCallbackBinder dataListener;
    /**
     * Created on first use by getResultData, so read it through that getter rather than directly.
     */
    public FingerResultLiveData resultLiveData;

    @Inject
    public FingerprintHeartRateSensor(Context context) {
        Objects.requireNonNull(context);
        // Switching to the application context keeps the sensor from holding a shorter-lived
        // Activity or Service context.
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }

        Object o = context.getSystemService(Context.FINGERPRINT_SERVICE);

        if (o instanceof FingerprintManager) {
            fingerprintManager = (FingerprintManager) o;
            // link to Fingerprint binder death
            try {
                // ServiceManager is a hidden platform class, so getService is reached by
                // reflection; any failure here is logged and leaves binder unset.
                @SuppressLint("PrivateApi")
                Class<?> clazz = Class.forName("android.os.ServiceManager");
                Method method = clazz.getMethod("getService", String.class);
                binder = (IBinder) method.invoke(null, Context.FINGERPRINT_SERVICE);
                if (binder != null) {
                    // Registers deathRecipient so a crash of the fingerprint service is logged.
                    binder.linkToDeath(deathRecipient, 0);
                } else {
                    // Thrown only to reach the shared catch below, which logs it like any other
                    // lookup failure.
                    throw new IllegalStateException("there is no service named " + Context.FINGERPRINT_SERVICE);
                }
            } catch (Exception e) {
                Logger.errorWithThrowable(TAG, "init fingerprint manager error:", e);
            }
        } else {
            Log.e(TAG, "there is no FingerprintManager in this device");
        }

    }

    /**
     * Sends a heart-rate command to the fingerprint service and publishes the parsed reply.
     *
     * @param cmdId cmdId
     */
    public HeartRateCmdResult sendCommand(final int cmdId) {
        Logger.info(TAG, "doSendCommand: cmdId = %d", cmdId);
        // Both parcels come from the pool and are returned in finally whether the transaction
        // succeeds or throws.
        Parcel data = Parcel.obtain();
        Parcel tempReply = Parcel.obtain();
        try {
            int funcId = cmdId;
            // Written in this order: interface token, command id, buffer length, then a zeroed
            // buffer of that length.
            data.writeInterfaceToken("com.android.app.HeartRate");
            data.writeInt(funcId);

            int length = 100;
            data.writeInt(length);
            byte[] arrayOfByte = new byte[length];
            data.writeByteArray(arrayOfByte);

            // A false return is only logged; the reply is still parsed and posted below.
            if (!binder.transact(16777215, data, tempReply, 0)) {
                Logger.error(TAG, "FingerprintService.transact() is failed @%d", cmdId);
            }

            HeartRateCmdResult result = HeartRateCmdResult.CREATOR.createFromParcel(tempReply);
            HeartRateResult resultData = new HeartRateResult(result);
            // postValue rather than setValue lets this run off the main thread, as it does when
            // sendCommandAsync calls it.
            getResultData().postValue(resultData);
        } catch (Exception ex) {
            Logger.errorWithThrowable(TAG, "doSendCommand: error ", ex);
        } finally {
            tempReply.recycle();
            data.recycle();
        }
        return null;
    }

    public void sendCommandAsync(int cmdId) {
        // Results from the background run reach callers only through getResultData, not through a
        // return value.
        Runnable fingerprintEventRunnable = () -> sendCommand(cmdId);
        final ScheduledExecutorService executor = AppExecutors.getScheduledExecutor();
        executor.submit(TaskFactory.wrap("Work", fingerprintEventRunnable));
    }


    public interface Callback {
    }

    public FingerResultLiveData getResultData() {
        if (resultLiveData == null) {
            resultLiveData = new FingerResultLiveData();
        }
        return resultLiveData;
    }

    /**
     * Unlinks itself when the fingerprint service dies.
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Only the death registration is removed; binder itself is kept, so later commands
            // still go to the same object.
            if (binder != null) {
                binder.unlinkToDeath(deathRecipient, 0);
            }
            Logger.error(TAG, "Fingerprint Service died, unlink");
        }
    };
}
