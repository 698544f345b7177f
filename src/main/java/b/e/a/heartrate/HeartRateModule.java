/*
 * Empty type that HeartRateComponent.create returns as the heart-rate module instance.
 */
package b.e.a.heartrate;

public final class HeartRateModule {
}
