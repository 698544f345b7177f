/*
 * Marker interface with no methods, implemented by FingerprintHeartRateSensor.
 */
package app.heartrate.fingerprint;

public interface HeartRateSource {
}
