/*
 * Lazily created holder for the heart-rate module. When told about state 3 it forces the
 * HeartRateModule to be created and registers FingerprintHeartRateSensor with the shared Scope.
 * Every other state and every API call is rejected with an IllegalArgumentException that names the
 * value it received.
 */
package b.e.a.heartrate;

import app.startup.LazyValue;

import common.util.ByteUtils;

import di.core.Scope;

import app.heartrate.fingerprint.FingerprintHeartRateSensor;

import java.util.Objects;

public final class HeartRateComponent extends LazyValue {

    @Override
    public final void notifyState(Object component, int state) {
        if (state != 3) {
            throw new IllegalArgumentException("HeartRateComponent:" + state);
        }
        Objects.requireNonNull((HeartRateModule) get());
        Scope scope = Scope.getInstance();
        Objects.requireNonNull(scope);
        ByteUtils.checkNotNull(FingerprintHeartRateSensor.class);
        scope.register(FingerprintHeartRateSensor.class, FingerprintHeartRateSensor.class, null, 1, 1);
    }

    @Override
    public final Object invoke(Object component, String api, Object args) {
        throw new IllegalArgumentException("HeartRateComponent:" + api);
    }

    @Override
    public Object create() {
        return new HeartRateModule();
    }
}
