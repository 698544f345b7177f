package app.handler;

import android.os.Looper;

import java.util.ArrayList;

/**
 * Maintains loopers globally for all instances of {@link WorkerHandlerProvider}.
 */
public class LooperPool implements LooperProvider {

	/**
	 * 8 processors give max(3, 2) = 3, and 12 give 4. Access to loopers and loopCounter is guarded
	 * by locking loopers.
	 */
	public static final int maxLoopers = Math.max(3, Runtime.getRuntime().availableProcessors() / 3);
	public static final ArrayList<Looper> loopers = new ArrayList<>(maxLoopers);
	public static int loopCounter;

	public Looper looper;

	public LooperPool() {
	}
}
