package app.heartrate.fingerprint;

public final class PostResultRunnable implements Runnable {
    public final FingerprintHeartRateSensor viewModel;
    public final HeartRateResult result;

    public PostResultRunnable(final FingerprintHeartRateSensor viewModel, final HeartRateResult result) {
        this.viewModel = viewModel;
        this.result = result;
    }

    @Override
    public final void run() {
        FingerprintHeartRateSensor sensor = this.viewModel;
        HeartRateResult result = this.result;
        // Posts the result to the sensor's result live data. HeartRateCallbackBinder
        // schedules this 50 ms after receipt.
        sensor.getResultData().postValue(result);
    }
}
