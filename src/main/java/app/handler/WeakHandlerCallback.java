/*
 * Forwards Handler messages to a callback held only weakly, so this wrapper does not keep it
 * reachable. A null or collected callback makes handleMessage return false.
 */
package app.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WeakHandlerCallback implements Handler.Callback {
	public final WeakReference<Handler.Callback> callbackRef;

	public WeakHandlerCallback(final Handler.Callback callback) {
		callbackRef = new WeakReference<>(callback);
	}

	@Override
	public final boolean handleMessage(final Message msg) {
		final Handler.Callback callback = callbackRef.get();
		return callback != null && callback.handleMessage(msg);
	}
}
