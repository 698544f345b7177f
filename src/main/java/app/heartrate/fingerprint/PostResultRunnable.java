package app.heartrate.fingerprint;

public final class PostResultRunnable implements Runnable {
    public final FingerprintHeartRateSensor sensor;
    public final HeartRateResult result;

    public PostResultRunnable(final FingerprintHeartRateSensor sensor, final HeartRateResult result) {
        this.sensor = sensor;
        this.result = result;
    }

    @Override
    public final void run() {
        // Posts the result to the sensor's result live data. HeartRateCallbackBinder
        // schedules this 50 ms after receipt.
        sensor.getResultData().postValue(result);
    }
}
