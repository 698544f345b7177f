package app.handler;

import android.os.Handler;

/**
 * Handlers from WorkerHandlerProvider share pooled loopers, so different providers may run on one
 * thread.
 */
public interface HandlerProvider {
	/**
	 * @return a handler reference, not guaranteed to be a separate instance at every single call
	 */
	Handler getHandler();
}
