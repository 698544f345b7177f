/*
 * Shows a toast on the thread that runs it, keeping the current toast, text, duration and start
 * time in ToastManager's static fields. NEW cancels any current toast and its pending cancel
 * message before showing the new one. REUSE only reissues a NEW request when the text differs or
 * the previous toast has expired.
 */
package app.toast;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastTask implements Runnable {

	public final Context hostContext;
	public final int duration;
	public final ToastManager.ToastMode mode;
	public final CharSequence text;
	public final Context appContext;
	public final long timeoutMillis;

	public ToastTask(int duration, ToastManager.ToastMode mode, CharSequence text, Context appContext,
	                 long timeoutMillis, Context hostContext) {
		this.duration = duration;
		this.mode = mode;
		this.text = text;
		this.appContext = appContext;
		this.timeoutMillis = timeoutMillis;
		this.hostContext = hostContext;
	}

	@Override
	public void run() {
		// check duration
		if (duration < 100 || duration > 3500) {
			throw new IllegalArgumentException(
					"Invalid duration, duration should between 100 and 3500");
		}

		// init cancel handler
		if (!ToastManager.handlerReady) {
			// The handler binds to the looper of the thread running this task, the first time any
			// task runs.
			ToastManager.cancelHandler = new Handler(ToastCallback.INSTANCE);
			ToastManager.handlerReady = true;
		}

		if (mode == ToastManager.ToastMode.NEW) {
			if (ToastManager.cancelHandler != null) {
				ToastManager.cancelHandler.removeMessages(0);
			}
			if (ToastManager.currentToast != null) {
				ToastManager.currentToast.cancel();
				ToastManager.currentToast = null;
			}
			ToastManager.currentText = text;
			ToastManager.currentDuration = duration;
			ToastManager.lastShowTime = System.currentTimeMillis();
			ToastManager.currentToast = (duration <= 2000
					? Toast.makeText(appContext, text, Toast.LENGTH_SHORT)
					: Toast.makeText(appContext, text, Toast.LENGTH_LONG));
			// Other durations rely on a delayed cancel message: 1500 shows a LENGTH_SHORT toast
			// cancelled after 1500 ms, and 3000 shows a LENGTH_LONG one cancelled after 3000 ms.
			if (duration != 2000 && duration != 3500) {
				ToastManager.cancelHandler.sendEmptyMessageDelayed(0, duration);
			}
			ToastManager.currentToast.show();
		} else if (mode == ToastManager.ToastMode.REUSE && (!TextUtils.equals(ToastManager.currentText, text) //如果内容不相同
				|| ToastManager.lastShowTime + ToastManager.currentDuration + timeoutMillis < System.currentTimeMillis())) { //最近提示已经消失
			// The previous toast has expired when lastShowTime plus currentDuration plus
			// timeoutMillis is in the past. The NEW request goes back through
			// ToastManager.showToast and AppExecutors.runOnMain. A REUSE call with the same text,
			// still within that window, does nothing.
			ToastManager.showToast(hostContext, text, duration, ToastManager.ToastMode.NEW, timeoutMillis);
		}
	}
}
