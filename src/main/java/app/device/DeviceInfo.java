/*
 * Returns 0 for any group and kind.
 */
package app.device;

/**
 * Device class lookup used for executor sizing. No device class is known to this build, so no
 * query matches and the pools keep their normal size.
 */
public final class DeviceInfo {
	public static int query(int group, int kind) {
		return 0;
	}
}
