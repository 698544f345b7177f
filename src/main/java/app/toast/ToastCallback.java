/*
 * Handles message 0 from ToastManager.cancelHandler. It removes any pending 0 messages, then
 * cancels and clears the current toast, which ends toasts that have custom durations.
 */
package app.toast;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class ToastCallback implements Handler.Callback {

	public static final ToastCallback INSTANCE = new ToastCallback();

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			if (ToastManager.cancelHandler != null) {
				ToastManager.cancelHandler.removeMessages(0);
			}
			if (ToastManager.currentToast != null) {
				ToastManager.currentToast.cancel();
				ToastManager.currentToast = null;
			}
		}
		return false;
	}
}
