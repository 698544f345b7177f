/*
 * Holds a single public float sample value, built from two ints.
 */
package app.heartrate.fingerprint.model;

public class SensorSample {
    public float value;

    public SensorSample(int data1, int data2) {

    }
}
