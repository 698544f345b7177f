package host;

import android.hardware.fingerprint.heartrate.HeartRateCmdResult;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Host side: the heart-rate part of the phone's fingerprint service, as a binder to register as
 * the "fingerprint" service (see ShadowServiceOverrides). Transaction 16777215 takes a command
 * (400001 enter heart-rate mode, 400002 start measuring, 400003 stop, 400004 exit) and answers a
 * HeartRateCmdResult; 16777214 registers the app's callback binder, 16777213 unregisters it.
 * Events go to the callback as (msgId, event, 32 bytes): 400100 finger down, 400101 finger up,
 * and while measuring with the finger down, 400002 every 100 ms for 15 s carrying the step index,
 * the heart rate (known from {@link #rateFromStep} on) and a pulse-wave value. The host sets the
 * heart rate and when the finger goes down and up, and may ask for an error code (1028 touch by
 * mistake, 1111 unlock block) in the progress event at a given time. Runs on the main looper.
 */
public class FingerprintHeartRateService extends Binder {
    public static final String TOKEN = "com.android.app.HeartRate";
    public static final int STEP_MS = 100;
    public static final int STEPS = 150;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<Integer> commands = new CopyOnWriteArrayList<>();
    public volatile IBinder callback;
    /** Beats per minute reported once known. */
    public int heartRate = 72;
    public int rateFromStep = 30;
    /** After 400001, the finger goes down after this many ms (-1: only by {@link #fingerDown()}). */
    public long fingerDownAfterMs = -1;
    /** After the finger goes down, it is lifted after this many ms (-1: stays). */
    public long fingerUpAfterMs = -1;
    /** When non-zero, the progress event at {@link #errorAtMs} after finger down carries it. */
    public int errorCode;
    public long errorAtMs;
    public boolean fingerOn;
    public boolean measuring;
    public int step;
    int msgId;

    final Runnable tick = this::tick;
    final Runnable lift = this::fingerUp;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 16777213 || code > 16777215) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(TOKEN);
        if (code == 16777215) {
            int cmd = data.readInt();
            commands.add(cmd);
            handler.post(() -> command(cmd));
            new HeartRateCmdResult(cmd, payload(0, 0, 0, 0)).writeToParcel(reply, 0);
        } else {
            callback = code == 16777214 ? data.readStrongBinder() : null;
        }
        return true;
    }

    void command(int cmd) {
        if (cmd == 400001 && fingerDownAfterMs >= 0) {
            handler.postDelayed(this::fingerDown, fingerDownAfterMs);
        } else if (cmd == 400002 && fingerOn && !measuring) {
            measuring = true;
            step = 0;
            handler.postDelayed(tick, STEP_MS);
        } else if (cmd == 400003 || cmd == 400004) {
            measuring = false;
            handler.removeCallbacks(tick);
        }
    }

    public void fingerDown() {
        if (!fingerOn) {
            fingerOn = true;
            event(400100, payload(0, 0, 0, 0));
            if (fingerUpAfterMs >= 0) {
                handler.postDelayed(lift, fingerUpAfterMs);
            }
        }
    }

    public void fingerUp() {
        handler.removeCallbacks(lift);
        if (fingerOn) {
            fingerOn = false;
            measuring = false;
            handler.removeCallbacks(tick);
            event(400101, payload(0, 0, 0, 0));
        }
    }

    void tick() {
        step++;
        int rate = step >= rateFromStep ? heartRate : 0;
        int wave = (int) (200 * Math.sin(2 * Math.PI * heartRate / 60.0 * step * STEP_MS / 1000.0));
        int result = 0;
        if (errorCode != 0 && step * STEP_MS >= errorAtMs) {
            result = errorCode;
            errorCode = 0;
        }
        if (step < STEPS) {
            handler.postDelayed(tick, STEP_MS);
        }
        event(400002, payload(result, rate, step, wave));
    }

    /** The 32-byte event data as the app reads it: layout flag, result code, rate, index, wave. */
    static byte[] payload(int resultCode, int rate, int index, int wave) {
        return ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(400000).putInt(resultCode).putInt(0).putInt(rate)
                .putInt(0).putInt(index).putInt(0).putInt(wave).array();
    }

    void event(int event, byte[] bytes) {
        IBinder target = callback;
        if (target == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(TOKEN);
            data.writeInt(++msgId);
            data.writeInt(event);
            data.writeByteArray(bytes);
            target.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
        }
    }
}
